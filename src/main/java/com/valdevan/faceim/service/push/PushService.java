/*
 * Process-wide entry point for notifications and deep links, built on two delegates: IPushService
 * registers, sets badges and displays, while IServiceDeepLinkRoute is only stored here for others
 * to fetch. showChatNotify turns a chat message into an OutPushArgument and passes it to
 * showNotify, which displays it only while the app is in background; showLocalNotify forces
 * display. RecommendConfig settings gate chat and friend-request notices and choose sound.
 * setPushDelegate must precede start and every notify method.
 */
package com.valdevan.faceim.service.push;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import com.valdevan.faceim.service.im.chat.ChatContent;
import com.valdevan.faceim.service.im.chat.TextContent;
import com.valdevan.faceim.service.log.Log;
import com.valdevan.faceim.service.settings.entity.RecommendConfig;

public class PushService {
    private static final String TAG = "PushService";

    private static PushService instance = new PushService();
    private IPushService pushDelegate;
    private IServiceDeepLinkRoute deepLinkDelegate;

    /**
     * Set only after registerPush returns, so a registration that throws leaves it false.
     */
    private boolean started;

    public static PushService getInstance() {
        return instance;
    }

    public void setPushDelegate(IPushService pushDelegate) {
        this.pushDelegate = pushDelegate;
    }

    public IPushService getPushDelegate() {
        return pushDelegate;
    }

    public void start() {
        pushDelegate.registerPush();
        started = true;
    }

    public boolean isStarted() {
        return started;
    }

    public void setBadge(Context context, int number) {
        pushDelegate.setBadge(context, number);
    }

    /**
     * The arguments are passed to the delegate in the opposite order.
     */
    public boolean openDeepLink(Context context, Uri uri) {
        return pushDelegate.openDeepLink(uri, context);
    }

    public void setDeepLinkRoute(IServiceDeepLinkRoute deepLinkRoute) {
        deepLinkDelegate = deepLinkRoute;
    }

    /**
     * Only stored here; the routing itself is done by whoever fetches it.
     */
    public IServiceDeepLinkRoute getDeepLinkRoute() {
        return deepLinkDelegate;
    }

    /**
     * Does nothing unless the new-message setting equals 1; otherwise showChatNotify runs with
     * this content on the main looper of the delegate's context after delayMillis, which needs
     * that context to be non-null.
     */
    public void showDelayedChatNotify(ChatContent chatContent, long delayMillis) {
        boolean notify = new RecommendConfig().getNewMsg() == 1;
        if (notify) {
            new Handler(pushDelegate.getContext().getMainLooper()).postDelayed(() -> showChatNotify(chatContent), delayMillis);
        }
    }

    public void showChatNotify(ChatContent chatContent) {
        OutPushArgument pushArgument = new OutPushArgument();
        // uptimeMillis modulo Integer.MAX_VALUE keeps the id inside int range, e.g. 2147483650
        // gives "3".
        pushArgument.id = String.valueOf(SystemClock.uptimeMillis() % Integer.MAX_VALUE);
        // Text messages supply their own body; image and video get fixed placeholders, the
        // verification notice also sets a title, and other subtypes leave text unset. The text
        // case casts, so the content must be a TextContent or a ClassCastException follows.
        switch (chatContent.msgSubType) {
            case "CHAT_SINGLE_TEXT":
                pushArgument.text = ((TextContent) chatContent).content;
                break;

            case "CHAT_SINGLE_IMG":
                pushArgument.text = "[图片消息]";
                break;
            case "CHAT_SINGLE_VIDEO":
                pushArgument.text = "[视频消息]";
                break;
            case "CHAT_NOTICE_VERIFICATION_MSG":
                pushArgument.title = "系统通知";
                pushArgument.text = "好友身份辅助验证";
                break;
        }

        // 设置 LED 灯闪烁
        pushArgument.useLed = String.valueOf(1);

        // Sound follows the notification-voice setting: any nonzero value turns it on.
        boolean openVoice = new RecommendConfig().getNotificationVoice() != 0;
        // 设置是否响铃
        pushArgument.sound = openVoice;

        // 设置是否震动
        pushArgument.useVibrator = String.valueOf(1);
        pushArgument.mediaType = String.valueOf(0);
        // Also the type field of the msg object in toJson: the deep-link action's type.
        pushArgument.msgType = String.valueOf(10004);
        // 图片类型
        pushArgument.imageType = String.valueOf(0);
        // 打开的deep link
        pushArgument.openUrl = String.format("valdevan://im/chat?uid=%1s", String.valueOf(chatContent.sessionId));

        // 消息标题设置
        if (TextUtils.isEmpty(pushArgument.title)) { //标题为空，采用私聊对应人名的默认值
            // A title set by the switch is kept; otherwise the session user's nickname is used, or
            // a generic chat title when the session has no user.
            if (chatContent.getChatSession().user != null){
                pushArgument.title = chatContent.getChatSession().user.getNickName();
            }  else {
                pushArgument.title = "聊天消息";
            }
        }

        Log.d(TAG, "rev msg show notify");
        showNotify(pushArgument, false);
    }

    private void showNotify(OutPushArgument pushArgument, boolean force) {
        Log.d(TAG, "is background = " + pushDelegate.isAppInBackground());
        // force skips the background check; with no context from the delegate nothing is shown,
        // even when forced.
        if (force || pushDelegate.isAppInBackground()) {
            if (pushDelegate.getContext() != null) {
                pushDelegate.showPush(pushDelegate.getContext(), pushArgument);
            }
        }
    }

    /**
     * Always displayed, foreground or not, since force is true; the deep link uses a fixed uid of
     * 1 instead of a session id, and the title is taken as given.
     */
    public void showLocalNotify(String title, String text) {
        OutPushArgument pushArgument = new OutPushArgument();
        pushArgument.id = String.valueOf(SystemClock.uptimeMillis() % Integer.MAX_VALUE);
        pushArgument.text = text;

        // 设置 LED 灯闪烁
        pushArgument.useLed = String.valueOf(1);

        boolean openVoice = new RecommendConfig().getNotificationVoice() != 0;
        // 设置是否响铃
        pushArgument.sound = openVoice;

        // 设置是否震动
        pushArgument.useVibrator = String.valueOf(1);
        pushArgument.mediaType = String.valueOf(0);
        pushArgument.msgType = String.valueOf(10004);
        // 图片类型
        pushArgument.imageType = String.valueOf(0);
        // 打开的deep link
        pushArgument.openUrl = String.format("valdevan://im/chat?uid=%1s", String.valueOf(1));
        pushArgument.title = title;
        showNotify(pushArgument, true);
    }

    public void showFriendRequestNotify(String title, String text) {
        // Shown only when the add-friend-request setting equals 1, and then forced like any local
        // notice.
        boolean frqId = new RecommendConfig().getAddFrndReqeust() == 1;
        if (frqId) {
            showLocalNotify(title, text);
        }
    }

    public interface OnPushStateLsn {
        void onPushStarted();
    }
}
