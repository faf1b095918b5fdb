/*
 * Mirrors selected entries of this package's R as int constants, grouped by resource type under
 * the same nested class names R uses. Each field is assigned the R field with the same name, so
 * ResourceIds.layout.x and R.layout.x hold the same id. Renaming or deleting a resource means
 * editing the matching line here, or this class stops compiling. The layout group lists both the
 * guid_ and the stove_ families, and only some of those layouts have a binding class in
 * DataBinderMapperImpl.
 */
package com.fenvozo.auth.ui;

// The resource ids the data-binding classes name, read from the generated R of this package.
public final class ResourceIds {
    /**
     * Only the static members are meant to be used, and the private constructor prevents
     * instances.
     */
    private ResourceIds() {}
    public static final class dimen {
        /**
         * Close button offsets for landscape, an x and a y value. The portrait pair follows, so
         * both orientations have their own offsets.
         */
        public static final int stove_auth_ui_close_button_landscape_translation_x = R.dimen.stove_auth_ui_close_button_landscape_translation_x;
        public static final int stove_auth_ui_close_button_landscape_translation_y = R.dimen.stove_auth_ui_close_button_landscape_translation_y;
        public static final int stove_auth_ui_close_button_portrait_translation_x = R.dimen.stove_auth_ui_close_button_portrait_translation_x;
        public static final int stove_auth_ui_close_button_portrait_translation_y = R.dimen.stove_auth_ui_close_button_portrait_translation_y;
        /**
         * Margins around the web view, one for height and one for width.
         */
        public static final int stove_auth_ui_web_view_height_margin = R.dimen.stove_auth_ui_web_view_height_margin;
        public static final int stove_auth_ui_web_view_width_margin = R.dimen.stove_auth_ui_web_view_width_margin;
    }
    public static final class id {
        public static final int back_button = R.id.back_button;
        public static final int background = R.id.background;
        /**
         * Data binding exposes close_button as the closeButton field, which SwitchAccountFragment
         * uses to close its page.
         */
        public static final int close_button = R.id.close_button;
        public static final int edit_text_background = R.id.edit_text_background;
        public static final int email_bottom = R.id.email_bottom;
        public static final int frame = R.id.frame;
        public static final int ic_email = R.id.ic_email;
        public static final int list_view = R.id.list_view;
        public static final int stove_logo = R.id.stove_logo;
        public static final int title_bottom = R.id.title_bottom;
        /**
         * Data binding exposes web_view as the webView field, which SwitchAccountFragment
         * configures and loads.
         */
        public static final int web_view = R.id.web_view;
        public static final int web_view_container = R.id.web_view_container;
    }
    public static final class layout {
        /**
         * Of the guid_ layouts, only app_update, email_find_password and the three link_item
         * variants have a case in DataBinderMapperImpl.getDataBinder. The others get null there.
         */
        public static final int guid_stove_auth_ui_activity_main = R.layout.guid_stove_auth_ui_activity_main;
        /**
         * Has a landscape variant: DataBinderMapperImpl picks
         * GuidStoveAuthUiAppUpdateBindingLandImpl when the root tag starts with layout-land/.
         */
        public static final int guid_stove_auth_ui_app_update = R.layout.guid_stove_auth_ui_app_update;
        public static final int guid_stove_auth_ui_email_find_password = R.layout.guid_stove_auth_ui_email_find_password;
        public static final int guid_stove_auth_ui_email_login = R.layout.guid_stove_auth_ui_email_login;
        public static final int guid_stove_auth_ui_email_register = R.layout.guid_stove_auth_ui_email_register;
        public static final int guid_stove_auth_ui_link = R.layout.guid_stove_auth_ui_link;
        public static final int guid_stove_auth_ui_link_item = R.layout.guid_stove_auth_ui_link_item;
        public static final int guid_stove_auth_ui_link_item_connected = R.layout.guid_stove_auth_ui_link_item_connected;
        public static final int guid_stove_auth_ui_link_item_login = R.layout.guid_stove_auth_ui_link_item_login;
        public static final int guid_stove_auth_ui_maintenance = R.layout.guid_stove_auth_ui_maintenance;
        public static final int guid_stove_auth_ui_manage_account = R.layout.guid_stove_auth_ui_manage_account;
        /**
         * Unlike stove_auth_ui_progress, this layout has no case in DataBinderMapperImpl.
         */
        public static final int guid_stove_auth_ui_progress = R.layout.guid_stove_auth_ui_progress;
        public static final int guid_stove_auth_ui_progress_for_title_exist = R.layout.guid_stove_auth_ui_progress_for_title_exist;
        public static final int guid_stove_auth_ui_withdraw = R.layout.guid_stove_auth_ui_withdraw;
        public static final int guid_stove_auth_ui_withdraw_completed = R.layout.guid_stove_auth_ui_withdraw_completed;
        /**
         * Of the stove_ layouts, the mapper gives landscape variants to app_update,
         * email_another_verify and link. It gives a single class to captcha_web, common_web_view,
         * link_item, maintenance and the two progress layouts.
         */
        public static final int stove_auth_ui_activity_main = R.layout.stove_auth_ui_activity_main;
        public static final int stove_auth_ui_app_update = R.layout.stove_auth_ui_app_update;
        public static final int stove_auth_ui_captcha_web = R.layout.stove_auth_ui_captcha_web;
        /**
         * Inflated by SwitchAccountFragment through StoveAuthUiCommonWebViewBinding, which sets
         * the binding's orientation variable from the current configuration.
         */
        public static final int stove_auth_ui_common_web_view = R.layout.stove_auth_ui_common_web_view;
        public static final int stove_auth_ui_email_another_verify = R.layout.stove_auth_ui_email_another_verify;
        public static final int stove_auth_ui_email_change_password = R.layout.stove_auth_ui_email_change_password;
        public static final int stove_auth_ui_email_confirm_password = R.layout.stove_auth_ui_email_confirm_password;
        public static final int stove_auth_ui_email_find_password = R.layout.stove_auth_ui_email_find_password;
        public static final int stove_auth_ui_email_login = R.layout.stove_auth_ui_email_login;
        public static final int stove_auth_ui_email_register = R.layout.stove_auth_ui_email_register;
        public static final int stove_auth_ui_email_reset_password = R.layout.stove_auth_ui_email_reset_password;
        public static final int stove_auth_ui_email_verify = R.layout.stove_auth_ui_email_verify;
        public static final int stove_auth_ui_email_verify_confirm = R.layout.stove_auth_ui_email_verify_confirm;
        public static final int stove_auth_ui_link = R.layout.stove_auth_ui_link;
        public static final int stove_auth_ui_link_item = R.layout.stove_auth_ui_link_item;
        public static final int stove_auth_ui_maintenance = R.layout.stove_auth_ui_maintenance;
        public static final int stove_auth_ui_manage_account = R.layout.stove_auth_ui_manage_account;
        public static final int stove_auth_ui_manage_devices = R.layout.stove_auth_ui_manage_devices;
        public static final int stove_auth_ui_new_login = R.layout.stove_auth_ui_new_login;
        public static final int stove_auth_ui_new_login_item = R.layout.stove_auth_ui_new_login_item;
        /**
         * Bound by StoveAuthUiProgressBinding itself rather than by an Impl subclass, as is the
         * layout on the next line.
         */
        public static final int stove_auth_ui_progress = R.layout.stove_auth_ui_progress;
        public static final int stove_auth_ui_progress_for_title_exist = R.layout.stove_auth_ui_progress_for_title_exist;
        public static final int stove_auth_ui_sanction = R.layout.stove_auth_ui_sanction;
        public static final int stove_auth_ui_terms_of_service = R.layout.stove_auth_ui_terms_of_service;
        public static final int stove_auth_ui_terms_of_service_small = R.layout.stove_auth_ui_terms_of_service_small;
        public static final int stove_auth_ui_vtco_web_view = R.layout.stove_auth_ui_vtco_web_view;
        public static final int stove_auth_ui_withdraw = R.layout.stove_auth_ui_withdraw;
        public static final int stove_auth_ui_withdraw_completed = R.layout.stove_auth_ui_withdraw_completed;
    }
    public static final class string {
        public static final int stove_auth_ui_app_update_current_version = R.string.stove_auth_ui_app_update_current_version;
        public static final int stove_auth_ui_app_update_description = R.string.stove_auth_ui_app_update_description;
        public static final int stove_auth_ui_app_update_latest_version = R.string.stove_auth_ui_app_update_latest_version;
    }
}
