package io.cens.android.sdk.recording;

public final class R
{
    public final static class drawable
    {
        public final static int common_full_open_on_phone = 2130837605;

        public final static int ic_foreground;

        static
        {
            ic_foreground = 2130837676;
        }

        public final static int ic_location_disabled;

        static
        {
            ic_location_disabled = 2130837684;
        }

        public final static int ic_signal_wifi_off;

        static
        {
            ic_signal_wifi_off = 2130837706;
        }

        public final static int common_google_signin_btn_icon_dark = 2130837606;

        public final static int common_google_signin_btn_icon_dark_disabled = 2130837607;

        public final static int common_google_signin_btn_icon_dark_focused = 2130837608;

        public final static int common_google_signin_btn_icon_dark_normal = 2130837609;

        public final static int common_google_signin_btn_icon_dark_pressed = 2130837610;

        public final static int common_google_signin_btn_icon_light = 2130837611;

        public final static int common_google_signin_btn_icon_light_disabled = 2130837612;

        public final static int common_google_signin_btn_icon_light_focused = 2130837613;

        public final static int common_google_signin_btn_icon_light_normal = 2130837614;

        public final static int common_google_signin_btn_icon_light_pressed = 2130837615;

        public final static int common_google_signin_btn_text_dark = 2130837616;

        public final static int common_google_signin_btn_text_dark_disabled = 2130837617;

        public final static int common_google_signin_btn_text_dark_focused = 2130837618;

        public final static int common_google_signin_btn_text_dark_normal = 2130837619;

        public final static int common_google_signin_btn_text_dark_pressed = 2130837620;

        public final static int common_google_signin_btn_text_light = 2130837621;

        public final static int common_google_signin_btn_text_light_disabled = 2130837622;

        public final static int common_google_signin_btn_text_light_focused = 2130837623;

        public final static int common_google_signin_btn_text_light_normal = 2130837624;

        public final static int common_google_signin_btn_text_light_pressed = 2130837625;
    }

    public final static class id
    {
        public final static int auto = 2131755063;

        public final static int dark = 2131755103;

        public final static int icon_only = 2131755100;

        public final static int light = 2131755081;

        public final static int none = 2131755041;

        public final static int standard = 2131755101;

        public final static int wide = 2131755102;

        public final static int adjust_width = 2131755091;

        public final static int adjust_height = 2131755090;

        public final static int separator1;

        static
        {
            separator1 = 2131755460;
        }

        public final static int separator2;

        static
        {
            separator2 = 2131755468;
        }

        public final static int week;

        static
        {
            week = 2131755461;
        }

        public final static int week_progress_label;

        static
        {
            week_progress_label = 2131755462;
        }

        public final static int week_slider;

        static
        {
            week_slider = 2131755463;
        }

        public final static int week_start_label;

        static
        {
            week_start_label = 2131755464;
        }

        public final static int week_start_value;

        static
        {
            week_start_value = 2131755465;
        }

        public final static int week_end_label;

        static
        {
            week_end_label = 2131755466;
        }

        public final static int week_end_value;

        static
        {
            week_end_value = 2131755467;
        }

        public final static int weekend;

        static
        {
            weekend = 2131755469;
        }

        public final static int weekend_progress_label;

        static
        {
            weekend_progress_label = 2131755470;
        }

        public final static int weekend_slider;

        static
        {
            weekend_slider = 2131755471;
        }

        public final static int weekend_start_label;

        static
        {
            weekend_start_label = 2131755472;
        }

        public final static int weekend_start_value;

        static
        {
            weekend_start_value = 2131755473;
        }

        public final static int weekend_end_label;

        static
        {
            weekend_end_label = 2131755474;
        }

        public final static int weekend_end_value;

        static
        {
            weekend_end_value = 2131755475;
        }

        public final static int ok_hint;

        static
        {
            ok_hint = 2131755476;
        }

        public final static int value_top;

        static
        {
            value_top = 2131755478;
        }

        public final static int value_bottom;

        static
        {
            value_bottom = 2131755480;
        }

        public final static int message;

        static
        {
            message = 2131755459;
        }

        public final static int message_top;

        static
        {
            message_top = 2131755477;
        }

        public final static int message_bottom;

        static
        {
            message_bottom = 2131755479;
        }
    }

    public final static class string
    {
        public final static int common_google_play_services_enable_button = 2131296275;

        public final static int common_google_play_services_enable_text = 2131296276;

        public final static int common_google_play_services_enable_title = 2131296277;

        public final static int common_google_play_services_install_button = 2131296278;

        public final static int common_google_play_services_install_text = 2131296279;

        public final static int common_google_play_services_install_title = 2131296280;

        public final static int common_google_play_services_notification_ticker = 2131296281;

        public final static int common_google_play_services_unknown_issue = 2131296282;

        public final static int common_google_play_services_unsupported_text = 2131296283;

        public final static int common_google_play_services_update_button = 2131296284;

        public final static int common_google_play_services_update_text = 2131296285;

        public final static int common_google_play_services_update_title = 2131296286;

        public final static int common_google_play_services_updating_text = 2131296287;

        public final static int common_google_play_services_wear_update_text = 2131296288;

        public final static int common_open_on_phone = 2131296289;

        public final static int common_signin_button_text = 2131296290;

        public final static int common_signin_button_text_long = 2131296291;

        public final static int driver_id_prior_always;

        static
        {
            driver_id_prior_always = 2131296460;
        }

        public final static int driver_id_prior_always_value = 2131296461;

        public final static int driver_id_prior_default_value;

        static
        {
            driver_id_prior_default_value = 2131296462;
        }

        public final static int driver_id_prior_message;

        static
        {
            driver_id_prior_message = 2131296463;
        }

        public final static int driver_id_prior_message_bottom;

        static
        {
            driver_id_prior_message_bottom = 2131296464;
        }

        public final static int driver_id_prior_message_top;

        static
        {
            driver_id_prior_message_top = 2131296465;
        }

        public final static int driver_id_prior_never;

        static
        {
            driver_id_prior_never = 2131296466;
        }

        public final static int driver_id_prior_never_value = 2131296467;

        public final static int driver_id_prior_ok;

        static
        {
            driver_id_prior_ok = 2131296468;
        }

        public final static int driver_id_prior_ok_hint;

        static
        {
            driver_id_prior_ok_hint = 2131296469;
        }

        public final static int driver_id_prior_title;

        static
        {
            driver_id_prior_title = 2131296470;
        }

        public final static int driver_id_prior_week;

        static
        {
            driver_id_prior_week = 2131296471;
        }

        public final static int driver_id_prior_weekend;

        static
        {
            driver_id_prior_weekend = 2131296472;
        }

        public final static int location_setting_notification_desc;

        static
        {
            location_setting_notification_desc = 2131296545;
        }

        public final static int location_setting_notification_ticker;

        static
        {
            location_setting_notification_ticker = 2131296546;
        }

        public final static int location_setting_notification_title_format;

        static
        {
            location_setting_notification_title_format = 2131296547;
        }

        public final static int network_error = 2131296553;

        public final static int recording_foreground_notification_desc_format;

        static
        {
            recording_foreground_notification_desc_format = 2131296586;
        }

        public final static int recording_foreground_notification_title_format;

        static
        {
            recording_foreground_notification_title_format = 2131296587;
        }

        public final static int server_error = 2131296595;

        public final static int unknown_error = 2131296702;

        public final static int wifi_setting_notification_desc;

        static
        {
            wifi_setting_notification_desc = 2131296716;
        }

        public final static int wifi_setting_notification_ticker;

        static
        {
            wifi_setting_notification_ticker = 2131296717;
        }

        public final static int wifi_setting_notification_title_format;

        static
        {
            wifi_setting_notification_title_format = 2131296718;
        }

        public final static int app_name = 2131296420;
    }

    public final static class color
    {
        public final static int common_google_signin_btn_text_dark_default = 2131689644;

        public final static int common_google_signin_btn_text_dark_disabled = 2131689645;

        public final static int common_google_signin_btn_text_dark_focused = 2131689646;

        public final static int common_google_signin_btn_text_dark_pressed = 2131689647;

        public final static int common_google_signin_btn_text_light_default = 2131689648;

        public final static int common_google_signin_btn_text_light_disabled = 2131689649;

        public final static int common_google_signin_btn_text_light_focused = 2131689650;

        public final static int common_google_signin_btn_text_light_pressed = 2131689651;

        public final static int common_google_signin_btn_text_dark = 2131690057;

        public final static int common_google_signin_btn_text_light = 2131690058;
    }

    public final static class integer
    {
        public final static int google_play_services_version = 2131623943;
    }

    public final static class attr
    {
        public final static int imageAspectRatioAdjust = 2130772318;

        public final static int imageAspectRatio = 2130772319;

        public final static int circleCrop = 2130772320;

        public final static int buttonSize = 2130772385;

        public final static int colorScheme = 2130772386;

        public final static int scopeUris = 2130772387;
    }

    public final static class styleable
    {
        public final static int[] LoadingImageView = new int[]{2130772318, 2130772319, 2130772320};

        public final static int LoadingImageView_imageAspectRatioAdjust = 0;

        public final static int LoadingImageView_imageAspectRatio = 1;

        public final static int LoadingImageView_circleCrop = 2;

        public final static int[] SignInButton = new int[]{2130772385, 2130772386, 2130772387};

        public final static int SignInButton_buttonSize = 0;

        public final static int SignInButton_colorScheme = 1;

        public final static int SignInButton_scopeUris = 2;
    }

    public final static class layout
    {
        public final static int layout_driver_id_prior_template;

        static
        {
            layout_driver_id_prior_template = 2130968688;
        }

        public final static int layout_driver_id_prior;

        static
        {
            layout_driver_id_prior = 2130968687;
        }
    }
}
