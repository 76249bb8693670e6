package com.valdevan.faceim.service.login;

import android.app.Activity;
import android.content.Context;

import com.valdevan.faceim.service.im.user.User;

/**
 * 登录服务接口
 */
public interface ILoginApiService {

    /**
     * kicked is passed through to the implementation unchanged, and the outcome is reported both
     * by the return value and through the listener.
     */
    boolean logout(boolean kicked, ILoginApiService.OnLogoutResultListener listener);

    String buildFlauntShareUrl(String price, String ownerNickname);

    // 获取当前用户信息
    User getCurrentUser();

    // 清空会话
    void clearSession();

    String buildInviteUrl();

    void listenForKickout(Context context);

    void shareImageToWx(Context context, String imagePath, boolean timeline);

    void forceRelogin(Context context, boolean loggedInElsewhere);

    /**
     * Share a link card: shareUrlToWx to WeChat (timeline when channel is share_wx_circle, else a
     * chat), shareUrlToQQ to QQ (a friend when channel is share_qq_fiend, else Qzone).
     */
    void shareUrlToWx(Context context, String channel, String url, int iconRes, String title, String summary);
    void shareUrlToQQ(Activity activity, String channel, String url, int iconRes, String title, String summary);

    // Copies the user's profile onto the stored login and reports whether it was saved
    boolean updateCurrentUser(User user);

    // Moves the video into DCIM, has it media-scanned and shows message in a dialog
    void saveVideoToAlbum(Context context, String videoPath, String message);

    void shareImageToQQ(Activity activity, String imagePath, boolean toQzone);

    // 邀请链接
    String getInviteLink();

    /**
     * Shares a link card: with a Context to WeChat, with an Activity to QQ. type names the channel
     * (share_wx_fiend, share_wx_circle, share_qq_fiend, share_qq_zone).
     */
    void share(Context context, String type, String content, int imageRes, String title, String description);
    void share(Activity activity, String type, String content, int imageRes, String title, String description);

    void shareLocalImage(Activity activity, String imagePath, String text);

    String getSlaveShareTitle(String price, String nickName);

    interface OnLogoutResultListener {
        void onLogoutResult(boolean success);
    }
}
