package com.lm.camerabase;

public final class R {
    public static final class styleable {
        public static final int[] FontFamily = new int[]{R.attr.fontProviderAuthority, R.attr.fontProviderCerts, R.attr.fontProviderFetchStrategy, R.attr.fontProviderFetchTimeout, R.attr.fontProviderPackage, R.attr.fontProviderQuery};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamilyFont = new int[]{android.R.attr.font, android.R.attr.fontWeight, android.R.attr.fontStyle, R.attr.font, R.attr.fontStyle, R.attr.fontWeight};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131820805;
        public static final int TextAppearance_Compat_Notification_Info = 2131820806;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131820807;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131820808;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131820809;
        public static final int TextAppearance_Compat_Notification_Media = 2131820810;
        public static final int TextAppearance_Compat_Notification_Time = 2131820811;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131820812;
        public static final int TextAppearance_Compat_Notification_Title = 2131820813;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131820814;
        public static final int Widget_Compat_NotificationActionContainer = 2131820941;
        public static final int Widget_Compat_NotificationActionText = 2131820942;
    }

    public static final class string {
        public static final int app_name = 2131755062;
        public static final int status_bar_notification_info_overflow = 2131755343;
    }

    public static final class layout {
        public static final int notification_action = 2131427548;
        public static final int notification_action_tombstone = 2131427549;
        public static final int notification_media_action = 2131427550;
        public static final int notification_media_cancel_action = 2131427551;
        public static final int notification_template_big_media = 2131427552;
        public static final int notification_template_big_media_custom = 2131427553;
        public static final int notification_template_big_media_narrow = 2131427554;
        public static final int notification_template_big_media_narrow_custom = 2131427555;
        public static final int notification_template_custom_big = 2131427556;
        public static final int notification_template_icon_group = 2131427557;
        public static final int notification_template_lines_media = 2131427558;
        public static final int notification_template_media = 2131427559;
        public static final int notification_template_media_custom = 2131427560;
        public static final int notification_template_part_chronometer = 2131427561;
        public static final int notification_template_part_time = 2131427562;
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131361797;
        public static final int status_bar_notification_info_maxnum = 2131361807;
    }

    public static final class id {
        public static final int action0 = 2131296271;
        public static final int action_container = 2131296279;
        public static final int action_divider = 2131296281;
        public static final int action_image = 2131296282;
        public static final int action_text = 2131296290;
        public static final int actions = 2131296291;
        public static final int async = 2131296304;
        public static final int blocking = 2131296315;
        public static final int cancel_action = 2131296345;
        public static final int chronometer = 2131296379;
        public static final int end_padder = 2131296430;
        public static final int forever = 2131296455;
        public static final int icon = 2131296497;
        public static final int icon_group = 2131296498;
        public static final int info = 2131296513;
        public static final int italic = 2131296519;
        public static final int line1 = 2131296570;
        public static final int line3 = 2131296571;
        public static final int media_actions = 2131296596;
        public static final int normal = 2131296641;
        public static final int notification_background = 2131296642;
        public static final int notification_main_column = 2131296643;
        public static final int notification_main_column_container = 2131296644;
        public static final int right_icon = 2131296708;
        public static final int right_side = 2131296709;
        public static final int status_bar_latest_event_content = 2131296899;
        public static final int text = 2131296926;
        public static final int text2 = 2131296928;
        public static final int time = 2131296941;
        public static final int title = 2131296946;
    }

    public static final class drawable {
        public static final int notification_action_background = 2131231215;
        public static final int notification_bg = 2131231216;
        public static final int notification_bg_low = 2131231217;
        public static final int notification_bg_low_normal = 2131231218;
        public static final int notification_bg_low_pressed = 2131231219;
        public static final int notification_bg_normal = 2131231220;
        public static final int notification_bg_normal_pressed = 2131231221;
        public static final int notification_icon_background = 2131231222;
        public static final int notification_template_icon_bg = 2131231223;
        public static final int notification_template_icon_low_bg = 2131231224;
        public static final int notification_tile_bg = 2131231225;
        public static final int notify_panel_notification_icon_bg = 2131231226;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165290;
        public static final int compat_button_inset_vertical_material = 2131165291;
        public static final int compat_button_padding_horizontal_material = 2131165292;
        public static final int compat_button_padding_vertical_material = 2131165293;
        public static final int compat_control_corner_material = 2131165294;
        public static final int notification_action_icon_size = 2131165420;
        public static final int notification_action_text_size = 2131165421;
        public static final int notification_big_circle_margin = 2131165422;
        public static final int notification_content_margin_start = 2131165423;
        public static final int notification_large_icon_height = 2131165424;
        public static final int notification_large_icon_width = 2131165425;
        public static final int notification_main_column_padding_top = 2131165426;
        public static final int notification_media_narrow_margin = 2131165427;
        public static final int notification_right_icon_size = 2131165428;
        public static final int notification_right_side_padding_top = 2131165429;
        public static final int notification_small_icon_background_padding = 2131165430;
        public static final int notification_small_icon_size_as_large = 2131165431;
        public static final int notification_subtext_size = 2131165432;
        public static final int notification_top_pad = 2131165433;
        public static final int notification_top_pad_large_text = 2131165434;
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131099810;
        public static final int notification_icon_bg_color = 2131099811;
        public static final int notification_material_background_media_default_color = 2131099812;
        public static final int primary_text_default_material_dark = 2131099819;
        public static final int ripple_material_light = 2131099829;
        public static final int secondary_text_default_material_dark = 2131099831;
        public static final int secondary_text_default_material_light = 2131099832;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;
    }

    public static final class attr {
        public static final int font = 2130968790;
        public static final int fontProviderAuthority = 2130968792;
        public static final int fontProviderCerts = 2130968793;
        public static final int fontProviderFetchStrategy = 2130968794;
        public static final int fontProviderFetchTimeout = 2130968795;
        public static final int fontProviderPackage = 2130968796;
        public static final int fontProviderQuery = 2130968797;
        public static final int fontStyle = 2130968798;
        public static final int fontWeight = 2130968799;
    }
}
