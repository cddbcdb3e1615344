package com.prisario.ads;

import org.cocos2dx.cpp.R;

/**
 * The resources that the ad and app-wall libraries name, as the app's R has them.
 */
public final class AdResources {

    public static final class AdStyles {
        public static final int adv_custom_dialog = R.style.adv_custom_dialog;
    }

    public static final class AdLayouts {
        public static final int adv_progress_layout = R.layout.adv_progress_layout;
        public static final int adv_show_leave = R.layout.adv_show_leave;
        public static final int adv_show_leave_no_msg = R.layout.adv_show_leave_no_msg;
        public static final int dialog_appwall_display = R.layout.dialog_appwall_display;
        public static final int dialog_appwall_image_display = R.layout.dialog_appwall_image_display;
        public static final int gift_display_activity = R.layout.gift_display_activity;
        public static final int gift_display_item = R.layout.gift_display_item;
    }

    public static final class AdIds {
        public static final int appwall_image = R.id.appwall_image;
        public static final int appwall_name = R.id.appwall_name;
        public static final int appwall_details = R.id.appwall_details;
        public static final int appwall_details_group = R.id.appwall_details_group;
        public static final int appwall_dialog_install = R.id.appwall_dialog_install;
        public static final int appwall_dialog_close = R.id.appwall_dialog_close;
        public static final int appwall_poster = R.id.appwall_poster;
        public static final int gift_display_close = R.id.gift_display_close;
        public static final int gift_display_icon = R.id.gift_display_icon;
        public static final int gift_display_title = R.id.gift_display_title;
        public static final int gift_display_details = R.id.gift_display_details;
        public static final int gift_display_install = R.id.gift_display_install;
        public static final int gift_display_list = R.id.gift_display_list;
        public static final int gift_display_item_icon = R.id.gift_display_item_icon;
        public static final int gift_display_item_title = R.id.gift_display_item_title;
    }

    public static final class AdColors {
        public static final int appwall_color_blue = R.color.appwall_color_blue;
    }

    public static final class AdDrawables {
        public static final int gift_display_rocket_2 = R.drawable.gift_display_rocket_2;
    }

    public static final class Id {
        public static final int appwall_load_tag_id = R.id.appwall_load_tag_id;
    }
}
