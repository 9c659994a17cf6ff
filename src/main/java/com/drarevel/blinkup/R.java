package com.drarevel.blinkup;

public final class R {

    public static final class string {
        public static final int __bu_legacy_mode = 2131362236;
        public static final int __bu_remember_password = 2131362247;
        public static final int __bu_low_frame_rate_proceed_anyway = 2131362242;
        public static final int __bu_change_network = 2131362229;
        public static final int __bu_password = 2131362246;
        public static final int __bu_blinkup_desc = 2131362227;
        public static final int __bu_low_frame_rate_title = 2131362243;
        public static final int __bu_ok = 2131362245;
        public static final int __bu_clear_wireless = 2131362232;
        public static final int __bu_wps_pin = 2131362252;
        public static final int __bu_logged_in_as = 2131362239;
        public static final int __bu_clear_device_settings = 2131362231;
        public static final int __bu_wps_info = 2131362251;
        public static final int __bu_low_frame_rate_desc = 2131362240;
        public static final int __bu_send_blinkup = 2131362248;
        public static final int __bu_blinkup_footer = 2131362228;
        public static final int __bu_countdown_desc = 2131362234;
        public static final int __bu_show_password = 2131362249;
        public static final int __bu_interstitial_image = 2131362235;
        public static final int __bu_next = 2131362244;
        public static final int __bu_connect_using_wps = 2131362233;
        public static final int __bu_low_frame_rate_go_to_settings = 2131362241;
        public static final int __bu_choose_wifi_network = 2131362230;
        public static final int __bu_ssid = 2131362250;
        public static final int __bu_legacy_mode_link = 2131362238;
        public static final int __bu_legacy_mode_desc = 2131362237;
    }

    public static final class id {
        public static final int __bu_wifi_password = 2131820729;
        public static final int __bu_legacy_mode_checkbox = 2131820727;
        public static final int __bu_clear_wifi_header = 2131820722;
        public static final int __bu_show_password = 2131820731;
        public static final int __bu_wps_pin_optional = 2131820734;
        public static final int __bu_interstitial = 2131820725;
        public static final int __bu_legacy_mode = 2131820726;
        public static final int __bu_wps_info = 2131820735;
        public static final int __bu_blinkup_desc = 2131820723;
        public static final int __bu_wifi_ssid = 2131820728;
        public static final int __bu_remember_password = 2131820730;
        public static final int __bu_blinkup_button = 2131820724;
        public static final int __bu_network_list = 2131820732;
        public static final int __bu_wifi_select_header = 2131820733;
    }

    public static final class layout {
        public static final int __bu_wifi = 2130968580;
        public static final int __bu_legacy_mode = 2130968578;
        public static final int __bu_wifi_select_header = 2130968582;
        public static final int __bu_wps = 2130968583;
        public static final int __bu_interstitial = 2130968577;
        public static final int __bu_wifi_select = 2130968581;
        public static final int __bu_clear_wifi = 2130968576;
        public static final int __bu_network_list_item = 2130968579;
    }

    public static final class dimen {
        public static final int __bu_padding = 2131492906;
        public static final int __bu_lbl_width = 2131492905;
    }

    public static final class style {
        public static final int BlinkUp_Header = 2131558634;
        public static final int BlinkUp_SelectableText = 2131558635;
    }

    public static final class drawable {
        public static final int __bu_border_background = 2130837504;
    }
}
