/*
 * Collects the keys, intent actions, action codes and endpoint URLs shared by the push code, and
 * holds the one IMessageDepend that other classes fetch through getMessageDepend. The URL
 * constants are computed once, when the class loads, from ApiConstants. setMessageDepend must run
 * before any caller asks for the dependency, because the getter throws instead of returning null.
 */
package com.ss.android.pushmanager;

import java.util.HashSet;
import java.util.Set;

public class MessageConstants {
    public static final String MSG_ID = "msg_id";
    public static final String LOG_TYPE = "ss_push";
    public static final String KEY_MESSAGE_EXTRA = "message_extra";
    public static final String KEY_MESSAGE_OBJ = "message_obj";
    public static final String KEY_MESSAGE_TYPE = "message_type";
    public static final String KEY_MESSAGE_FROM = "message_from";
    public static final String KEY_PUSH_TOKEN_SENT = "push_token_sent";
    public static final String XIAOMI_MESSAGE_ACTION = "com.ss.android.xiaomi.message";
    public static final String HW_MESSAGE_ACTION = "com.ss.android.hw.message";
    public static final String MZ_MESSAGE_ACTION = "com.ss.android.mz.message";
    public static final String GCM_MESSAGE_ACTION = "com.ss.android.gcm.message";
    public static final String UMENG_MESSAGE_ACTION = "com.ss.android.umeng.message";
    public static final String ALIYUN_MESSAGE_ACTION = "com.ss.android.aliyun.message";
    public static final String OPPO_MESSAGE_ACTION = "com.ss.android.oppo.message";
    public static final String VIVO_MESSAGE_ACTION = "com.ss.android.vivo.message";
    public static final String SCHEME_PREFIX = "ssnotify://";
    public static final String MSG_FROM_KEY = "msg_from";
    public static final String MSG_POST_BACK_KEY = "msg_post_back";
    /**
     * SOURCE_CLICK and ACTION_OPEN both equal 1, and SOURCE_DISMISS and ACTION_DELETE both equal
     * 2, so a bare int does not tell which set it belongs to.
     */
    public static final int SOURCE_CLICK = 1;
    public static final int SOURCE_DISMISS = 2;
    public static final int ACTION_OPEN = 1;
    public static final int ACTION_DELETE = 2;
    public static final int ACTION_REPORT = 3;
    public static final int ACTION_SKIP = 4;
    public static final int ACTION_CUSTOM = 5;
    public static final int MSG_FROM_REGISTER_SUCCESS = 0;
    public static final int MSG_FROM_MESSAGE = 1;
    public static final int MSG_FROM_REGISTER_FAIL = 2;
    public static final int CHANNEL_ROUTE_DEFAULT = 1;
    public static final int CHANNEL_ROUTE_ALT = 2;
    public static final int CHANNEL_ROUTE_THIRD = 3;
    public static final int CHANNEL_ROUTE_FOURTH = 4;
    public static final String MESSAGE_DATA_KEY = "message_data";
    public static final String REGISTER_ACTION = "com.ss.android.pushsdk.register";
    public static final String PUSH_SERVICE_ACTION = "com.ss.android.message.action.PUSH_SERVICE";
    public static final String MESSAGE_ACTION_PREFIX = "com.ss.android.message";
    public static final String DEVICE_INFO_URL_SALT_KEY = "device_info_url_salt_650fa7";
    public static final String FROM_NOTIFICATION_KEY = "from_notification";
    public static final String NOTIFICATION_SOURCE_KEY = "notification_source";
    /**
     * Resolves to the ichannel http base followed by this path. Every other URL below uses the ib
     * base.
     */
    public static final String APP_NOTIFY_URL = ApiConstants.buildIchannelUrl("/service/2/app_notify/");
    public static final String SERVICE_ADDRS_URL = ApiConstants.buildIbUrl("/push/get_service_addrs/");
    public static final String SEND_PUSH_TOKEN_URL = ApiConstants.buildIbUrl("/service/1/update_token/");
    public static final String MEIZU_CALLBACK_URL = ApiConstants.buildIbUrl("/cloudpush/callback/meizu/");
    public static final String REGISTER_DEVICE_CALLBACK_URL = ApiConstants.buildIbUrl("/cloudpush/callback/register_device/");
    public static final String APP_NOTICE_STATUS_URL = ApiConstants.buildIbUrl("/service/1/app_notice_status/");
    public static final String UPDATE_SENDER_URL = ApiConstants.buildIbUrl("/cloudpush/update_sender/");
    public static final int PUSH_NOTIFICATION_ID = 10010;
    /**
     * Filled by the static block at the bottom with 1, 2, 3 and 4, the same values as the
     * CHANNEL_ROUTE constants above.
     */
    public static final Set<Integer> PUSH_TYPE_SET = new HashSet();
    public static final boolean ENABLE_PUSH_DEBUG = false;
    public static final boolean ENABLE_MONITOR_REPORT = false;
    /**
     * Set only through setMessageDepend and stays null until then.
     */
    private static IMessageDepend messageDepend;

    public MessageConstants() {
    }

    /**
     * Replaces any earlier dependency. Passing null makes later getMessageDepend calls throw
     * again.
     */
    public static void setMessageDepend(IMessageDepend depend) {
        messageDepend = depend;
    }

    /**
     * Throws IllegalArgumentException while no dependency is set.
     * PushChannelHelper.loadPushAdapters catches that exception, so a missing dependency silently
     * turns off the Xiaomi, Meizu, Aliyun and OPPO channels even when their adapter classes load.
     */
    public static IMessageDepend getMessageDepend() {
        if (messageDepend == null) {
            throw new IllegalArgumentException("sMessageDepend is null !!!");
        } else {
            return messageDepend;
        }
    }

    static {
        // Runs after the field initializers above, so PUSH_TYPE_SET already exists when it is
        // filled.
        PUSH_TYPE_SET.add(1);
        PUSH_TYPE_SET.add(2);
        PUSH_TYPE_SET.add(3);
        PUSH_TYPE_SET.add(4);
    }
}
