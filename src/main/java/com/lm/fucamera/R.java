package com.lm.fucamera;

public final class R {
    public final static class attr {
        public final static int font = 0x7f0400d6;
        public final static int fontProviderAuthority = 0x7f0400d8;
        public final static int fontProviderCerts = 0x7f0400d9;
        public final static int fontProviderFetchStrategy = 0x7f0400da;
        public final static int fontProviderFetchTimeout = 0x7f0400db;
        public final static int fontProviderPackage = 0x7f0400dc;
        public final static int fontProviderQuery = 0x7f0400dd;
        public final static int fontStyle = 0x7f0400de;
        public final static int fontWeight = 0x7f0400df;
    }
    public final static class bool {
        public final static int abc_action_bar_embed_tabs = 0x7f050000;
    }
    public final static class color {
        public final static int notification_action_color_filter = 0x7f0600a2;
        public final static int notification_icon_bg_color = 0x7f0600a3;
        public final static int notification_material_background_media_default_color = 0x7f0600a4;
        public final static int primary_text_default_material_dark = 0x7f0600ab;
        public final static int ripple_material_light = 0x7f0600b5;
        public final static int secondary_text_default_material_dark = 0x7f0600b7;
        public final static int secondary_text_default_material_light = 0x7f0600b8;
    }
    public final static class dimen {
        public final static int compat_button_inset_horizontal_material = 0x7f07006a;
        public final static int compat_button_inset_vertical_material = 0x7f07006b;
        public final static int compat_button_padding_horizontal_material = 0x7f07006c;
        public final static int compat_button_padding_vertical_material = 0x7f07006d;
        public final static int compat_control_corner_material = 0x7f07006e;
        public final static int notification_action_icon_size = 0x7f0700ec;
        public final static int notification_action_text_size = 0x7f0700ed;
        public final static int notification_big_circle_margin = 0x7f0700ee;
        public final static int notification_content_margin_start = 0x7f0700ef;
        public final static int notification_large_icon_height = 0x7f0700f0;
        public final static int notification_large_icon_width = 0x7f0700f1;
        public final static int notification_main_column_padding_top = 0x7f0700f2;
        public final static int notification_media_narrow_margin = 0x7f0700f3;
        public final static int notification_right_icon_size = 0x7f0700f4;
        public final static int notification_right_side_padding_top = 0x7f0700f5;
        public final static int notification_small_icon_background_padding = 0x7f0700f6;
        public final static int notification_small_icon_size_as_large = 0x7f0700f7;
        public final static int notification_subtext_size = 0x7f0700f8;
        public final static int notification_top_pad = 0x7f0700f9;
        public final static int notification_top_pad_large_text = 0x7f0700fa;
    }
    public final static class drawable {
        public final static int notification_action_background = 0x7f0801ef;
        public final static int notification_bg = 0x7f0801f0;
        public final static int notification_bg_low = 0x7f0801f1;
        public final static int notification_bg_low_normal = 0x7f0801f2;
        public final static int notification_bg_low_pressed = 0x7f0801f3;
        public final static int notification_bg_normal = 0x7f0801f4;
        public final static int notification_bg_normal_pressed = 0x7f0801f5;
        public final static int notification_icon_background = 0x7f0801f6;
        public final static int notification_template_icon_bg = 0x7f0801f7;
        public final static int notification_template_icon_low_bg = 0x7f0801f8;
        public final static int notification_tile_bg = 0x7f0801f9;
        public final static int notify_panel_notification_icon_bg = 0x7f0801fa;
    }
    public final static class id {
        public final static int action0 = 0x7f09000f;
        public final static int action_container = 0x7f090017;
        public final static int action_divider = 0x7f090019;
        public final static int action_image = 0x7f09001a;
        public final static int action_text = 0x7f090022;
        public final static int actions = 0x7f090023;
        public final static int async = 0x7f090030;
        public final static int blocking = 0x7f09003b;
        public final static int cancel_action = 0x7f090059;
        public final static int chronometer = 0x7f09007b;
        public final static int end_padder = 0x7f0900ae;
        public final static int forever = 0x7f0900c7;
        public final static int icon = 0x7f0900f1;
        public final static int icon_group = 0x7f0900f2;
        public final static int info = 0x7f090101;
        public final static int italic = 0x7f090107;
        public final static int line1 = 0x7f09013a;
        public final static int line3 = 0x7f09013b;
        public final static int media_actions = 0x7f090154;
        public final static int normal = 0x7f090181;
        public final static int notification_background = 0x7f090182;
        public final static int notification_main_column = 0x7f090183;
        public final static int notification_main_column_container = 0x7f090184;
        public final static int right_icon = 0x7f0901c4;
        public final static int right_side = 0x7f0901c5;
        public final static int status_bar_latest_event_content = 0x7f090283;
        public final static int text = 0x7f09029e;
        public final static int text2 = 0x7f0902a0;
        public final static int time = 0x7f0902ad;
        public final static int title = 0x7f0902b2;
    }
    public final static class integer {
        public final static int cancel_button_image_alpha = 0x7f0a0005;
        public final static int status_bar_notification_info_maxnum = 0x7f0a000f;
    }
    public final static class layout {
        public final static int notification_action = 0x7f0b00dc;
        public final static int notification_action_tombstone = 0x7f0b00dd;
        public final static int notification_media_action = 0x7f0b00de;
        public final static int notification_media_cancel_action = 0x7f0b00df;
        public final static int notification_template_big_media = 0x7f0b00e0;
        public final static int notification_template_big_media_custom = 0x7f0b00e1;
        public final static int notification_template_big_media_narrow = 0x7f0b00e2;
        public final static int notification_template_big_media_narrow_custom = 0x7f0b00e3;
        public final static int notification_template_custom_big = 0x7f0b00e4;
        public final static int notification_template_icon_group = 0x7f0b00e5;
        public final static int notification_template_lines_media = 0x7f0b00e6;
        public final static int notification_template_media = 0x7f0b00e7;
        public final static int notification_template_media_custom = 0x7f0b00e8;
        public final static int notification_template_part_chronometer = 0x7f0b00e9;
        public final static int notification_template_part_time = 0x7f0b00ea;
    }
    public final static class string {
        public final static int app_name = 0x7f100036;
        public final static int status_bar_notification_info_overflow = 0x7f10014f;
    }
    public final static class style {
        public final static int TextAppearance_Compat_Notification = 0x7f110105;
        public final static int TextAppearance_Compat_Notification_Info = 0x7f110106;
        public final static int TextAppearance_Compat_Notification_Info_Media = 0x7f110107;
        public final static int TextAppearance_Compat_Notification_Line2 = 0x7f110108;
        public final static int TextAppearance_Compat_Notification_Line2_Media = 0x7f110109;
        public final static int TextAppearance_Compat_Notification_Media = 0x7f11010a;
        public final static int TextAppearance_Compat_Notification_Time = 0x7f11010b;
        public final static int TextAppearance_Compat_Notification_Time_Media = 0x7f11010c;
        public final static int TextAppearance_Compat_Notification_Title = 0x7f11010d;
        public final static int TextAppearance_Compat_Notification_Title_Media = 0x7f11010e;
        public final static int Widget_Compat_NotificationActionContainer = 0x7f11018d;
        public final static int Widget_Compat_NotificationActionText = 0x7f11018e;
    }
    public final static class styleable {
        public final static int[] FontFamily = { 0x7f0400d8, 0x7f0400d9, 0x7f0400da, 0x7f0400db, 0x7f0400dc, 0x7f0400dd };
        public final static int[] FontFamilyFont = { 0x01010532, 0x01010533, 0x0101053f, 0x7f0400d6, 0x7f0400de, 0x7f0400df };
        public final static int FontFamilyFont_android_font = 0;
        public final static int FontFamilyFont_android_fontStyle = 2;
        public final static int FontFamilyFont_android_fontWeight = 1;
        public final static int FontFamilyFont_font = 3;
        public final static int FontFamilyFont_fontStyle = 4;
        public final static int FontFamilyFont_fontWeight = 5;
        public final static int FontFamily_fontProviderAuthority = 0;
        public final static int FontFamily_fontProviderCerts = 1;
        public final static int FontFamily_fontProviderFetchStrategy = 2;
        public final static int FontFamily_fontProviderFetchTimeout = 3;
        public final static int FontFamily_fontProviderPackage = 4;
        public final static int FontFamily_fontProviderQuery = 5;
    }
}
