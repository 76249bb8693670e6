package com.ss.android.push_common_lib;

public final class R {
    public static final class string {
        public static final int app_name = 2131755062;
        public static final int hours_ago = 2131755126;
        public static final int just_now = 2131755155;
        public static final int minutes_ago = 2131755165;
    }
}
