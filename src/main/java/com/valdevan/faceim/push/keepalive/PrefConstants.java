/*
 * Shared preference names, keys and fixed values for the keep-alive code; fields of the nested
 * interfaces are implicitly public static final.
 */
package com.valdevan.faceim.push.keepalive;

public class PrefConstants {

    /**
     * Integer flag values written to preferences; isLauncherFlagSet compares against the literal 1
     * instead of TRUE.
     */
    public static final int TRUE = 1;
    public static final int FALSE = 0;

    public interface TouTiaoPushParams {
        String CHANNEL = "channel";
        String IS_PUSH = "is_push";
        String POST_BACK = "post_back";
        String EXTRA_STR = "extra_str";
    }

    public interface Data {
        /**
         * user data
         */
        String DATA_PREF = "data";

        /**
         * Holds TRUE when background sync is switched off; isSyncBackgroundClosed treats a missing
         * value as FALSE.
         */
        String KEY_CLOSE_SYNC_BACKGROUND = "user_info_close_sync_background";

        /**
         * first install time
         */
        String KEY_FIRST_INSTALL_TIME = "first_install_time";

        /**
         * user type
         */
        String KEY_LAUNCHER_USER_TYPE = "sys_launcher_red_point_user_type";

        /**
         * push launcher badger type
         */
        String KEY_LAUNCHER_PUSH_TYPE = "sys_launcher_red_point_push_type";

        String KEY_DISMISS_TIPS = "keep_alive_dismiss_tips";

        String KEY_RED_POINT_COUNT = "keep_alive_red_point_count";

        String KEY_NEW_USER_DAY_TYPE = "launcher_tips_new_user_day_type";

        String KEY_RED_POINT_TYPE = "keep_alive_red_point_type";

    }

    /**
     * Wake-up sources passed to KeepAliveManager.wakeUp; only RECEIVER_PUSH badges immediately,
     * and the rest go through the delayed timing checks.
     */
    public interface LauncherTipsType {
        /**
         * account sync
         */
        String ACCOUNT_SERVICE = "account_service";

        /**
         * job schedule sync
         */
        String JOB_SERVICE = "job_service";

        /**
         * job toutiao push sdk
         */
        String JOB_TOUTIAO_PUSH_SDK = "job_toutiao_push_sdk";

        /**
         * receiver toutiao push
         */
        String RECEIVER_PUSH = "receiver_push";
    }

    /**
     * Six hours as 21,600,000 ms and 21,600 s; both products are computed in int and fit before
     * widening to long.
     */
    public interface KeepAliveTime {
        /**
         * 6 小时
         */
        long SIX_HOURS_MS = 6 * 60 * 60 * 1000;

        /**
         * 6 小时（秒）
         */
        long SIX_HOURS_SEC = 6 * 60 * 60;
    }
}
