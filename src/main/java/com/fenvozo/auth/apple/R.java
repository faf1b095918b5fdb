package com.fenvozo.auth.apple;

public final class R {

    public static final class drawable {
        public static int stove_auth_apple_background = 2131165410;
        public static int stove_auth_apple_close_button = 2131165411;
        public static int stove_auth_apple_close_button_default = 2131165412;
        public static int stove_auth_apple_close_button_pressed = 2131165413;
        public static int stove_auth_apple_progress = 2131165414;
        public static int stove_auth_apple_progress_background = 2131165415;
        public static int stove_auth_apple_progress_bar = 2131165416;

        private drawable() {
        }
    }

    public static final class id {
        public static int background = 2131230821;
        public static int close_button = 2131230882;
        public static int progress = 2131231194;
        public static int progress_bar = 2131231200;
        public static int web_view = 2131231405;

        private id() {
        }
    }

    public static final class layout {
        public static int stove_auth_apple_login = 2131427470;
        public static int stove_auth_apple_progress = 2131427471;

        private layout() {
        }
    }

    public static final class string {
        public static int stove_auth_apple_back_button = 2131689755;
        public static int stove_auth_apple_background = 2131689756;
        public static int stove_auth_apple_bottom = 2131689757;
        public static int stove_auth_apple_close_button = 2131689758;

        private string() {
        }
    }

    private R() {
    }
}
