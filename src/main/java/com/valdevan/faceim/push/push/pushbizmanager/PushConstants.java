/*
 * Groups string keys and integer codes for the push feature into nested interfaces whose fields
 * are implicitly public static final. PushCacheArgument supplies the preference keys that
 * PushBizManager reads and writes; the other groups name intent extras, deep link parts, channel
 * and message type codes, launch cases and third-party platform app id and secret fields.
 */
package com.valdevan.faceim.push.push.pushbizmanager;

public class PushConstants {

    public interface IntentParams {
        /**
         * postBack here is the camel-case string, while TouTiaoPushParams.postBack is "post_back",
         * so the two keys are not interchangeable.
         */
        String deeplinkUriHashMap = "deeplink_uri_hash_map";
        String appInvalidNotify = "app_invalid_notify";
        /**
         * Same value as PushChannel.passThroughMsg, so either constant addresses the same extra.
         */
        String pushPassThroughMsg = "push_pass_through_msg";
        String postBack = "postBack";
        String messageFrom = "message_from";
        String fromNotification = "from_notification";
        String msgId = "msg_id";
    }

    /**
     * Renaming any key leaves values saved under the old name unread, so verifyUploadInfo would
     * see the cache as empty.
     */
    public interface PushCacheArgument {
        String uidKey = "user_info_push_uid";
        String timeKey = "user_info_push_time";
        String osVersionKey = "user_info_push_os_version";
        String deviceIdKey = "user_info_push_device_id";
        String appVersionKey = "user_info_push_app_version";
    }

    public interface CommonArguments {
        /**
         * FALSE and TRUE are 0 and 1 for flags kept as ints rather than booleans.
         */
        int FALSE = 0;
        int TRUE = 1;

        String PACKAGE_NAME = "com.valdevan.faceim";
    }

    public interface OpenActivityAction {
        String loadingPageActivity = "com.lemon.faceu.LoadingPageActivity";
    }

    public interface DeepLinkInfo {
        String fuim = "fuim";

        String sharePath = "/share";
        String sessionsPath = "/sessions";
        String newFriendPath = "/newfriend";
        String imPath = "/im";

        String lianmeng = "lianmeng";
        String main = "main";
        String im = "im";
        String faceu = "faceu";
        String web = "web";
        String unknown = "unknown";
        String scheme = "snssdk1397";
    }

    public interface ApplogArgument {
        String didValue = "applog_did_value";
        String ssidValue = "applog_ssid_value";
    }

    public interface TouTiaoPushParams {
        String extraStr = "extra_str";
        String CHANNEL = "channel";
        String postBack = "post_back";
        String isPush = "is_push";
    }

    /**
     * 消息类型
     */
    public interface BCMsgType {
        int bcMsgType = 10004;
        int invalidMsgType = -1000;
    }

    /**
     * Push 通道
     */
    public interface PushChannel {
        int mainChannel = 1;
        int backupChannel = 2;

        String passThroughMsg = "push_pass_through_msg";
    }

    public interface ThirdPartyPushPlatform {
        String appId1 = "YOUR_APP_ID_1";
        String appSecret1 = "YOUR_APP_SECRET_1";
        String blank1 = " ";

        String appId2 = "YOUR_APP_ID_2";
        String blank2 = " ";
        String appSecret2 = "YOUR_APP_SECRET_2";

        String appId3 = "YOUR_APP_ID_3";
        String blank3 = " ";
        String appSecret3 = "YOUR_APP_SECRET_3";
    }

    public interface LauncherTipsType {
        String receiverPush = "receiver_push";

        String jobService = "job_service";
        String jobToutiaoPushSdk = "job_toutiao_push_sdk";
        String ACCOUNT_SERVICE = "account_service";
    }

    public interface TouTiaoPushChannelCode {
        /**
         * Numeric codes per push vendor channel: 1 is MI_PUSH, 6 to 11 are the named vendors, and
         * 2 to 5 carry only generic names.
         */
        int MI_PUSH = 1;
        int channelCodeTwo = 2;
        int channelCodeThree = 3;
        int channelCodeFour = 4;
        int channelCodeFive = 5;
        //友盟Push
        int UMENG_PUSH = 6;
        //华为Push
        int HW_PUSH = 7;

        //mz = meizu =魅族Push
        int MZ_PUSH = 8;

        //ali = aliyun = 阿里云Push
        int ALIYUN_PUSH = 9;

        //oppo Push
        int OPPO_PUSH = 10;

        //vivo Push
        int VIVO_PUSH = 11;
    }

    public interface LaunchCameraCase {
        String launchCase = "launch_case";
        String OTHER = "other";
        String loginPage = "login_page";
        String videoEditPage = "video_edit_page";
        String pictureEditPage = "picture_edit_page";
        String launchApp = "launch_app";
    }
}
