/*
 * Groups Android resource ids as static int fields in nested drawable, id, layout and string
 * classes, each with a private constructor so only the fields are used.
 */
package com.fenvozo.auth.steam;

public final class AppResources {
    private AppResources() {}

    public static final class drawable {
        /**
         * These fields are static but not final, so code can reassign them, and readers see the
         * current value.
         */
        public static int stove_auth_steam_background = 2131165421;
        public static int stove_auth_steam_close_button = 2131165422;
        public static int stove_auth_steam_close_button_default = 2131165423;
        public static int stove_auth_steam_close_button_pressed = 2131165424;
        public static int stove_auth_steam_progress = 2131165425;
        public static int stove_auth_steam_progress_background = 2131165426;
        public static int stove_auth_steam_progress_bar = 2131165427;

        private drawable() {}
    }

    public static final class id {
        public static int background = 2131230821;
        public static int close_button = 2131230882;
        public static int progress = 2131231194;
        public static int progress_bar = 2131231200;
        public static int web_view = 2131231405;

        private id() {}
    }

    public static final class layout {
        public static int stove_auth_steam_login = 2131427474;
        public static int stove_auth_steam_progress = 2131427475;

        private layout() {}
    }

    /**
     * String ids such as stove_auth_steam_background share a name with a drawable field but hold a
     * different number, so the nested class decides which resource is meant.
     */
    public static final class string {
        public static int stove_auth_steam_back_button = 2131689767;
        public static int stove_auth_steam_background = 2131689768;
        public static int stove_auth_steam_bottom = 2131689769;
        public static int stove_auth_steam_close_button = 2131689770;

        private string() {}
    }
}
