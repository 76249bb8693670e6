package com.ss.android.push_3rd_module.push_3rd_mipush;

public final class R {
    public static final class drawable {
        public static final int status_icon = 2131231295;
        public static final int status_icon_l = 2131231296;
    }
    public static final class id {
        public static final int push_big_bigtext_defaultView = 2131296672;
        public static final int push_big_bigview_defaultView = 2131296673;
        public static final int push_big_defaultView = 2131296674;
        public static final int push_big_notification = 2131296675;
        public static final int push_big_notification_content = 2131296676;
        public static final int push_big_notification_date = 2131296677;
        public static final int push_big_notification_icon = 2131296678;
        public static final int push_big_notification_icon2 = 2131296679;
        public static final int push_big_notification_title = 2131296680;
        public static final int push_big_pic_default_Content = 2131296681;
        public static final int push_big_text_notification_area = 2131296682;
        public static final int push_pure_bigview_banner = 2131296683;
        public static final int push_pure_bigview_expanded = 2131296684;
    }
    public static final class layout {
        public static final int push_expandable_big_image_notification = 2131427566;
        public static final int push_expandable_big_text_notification = 2131427567;
        public static final int push_pure_pic_notification = 2131427568;
    }
    public static final class string {
        public static final int app_name = 2131755062;
        public static final int hours_ago = 2131755126;
        public static final int just_now = 2131755155;
        public static final int minutes_ago = 2131755165;
    }
    public static final class style {
        public static final int AppBaseTheme = 2131820550;
        public static final int AppTheme = 2131820551;
        public static final int NotificationText = 2131820718;
        public static final int NotificationTitle = 2131820719;
        public static final int SswoActivityTheme = 2131820751;
    }
}
