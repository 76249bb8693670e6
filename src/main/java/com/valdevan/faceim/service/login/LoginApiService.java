/*
 * Process-wide facade for login, session and sharing: each ILoginApiService call goes unchanged to
 * the delegate given in setDelegate, and the result comes straight back. It holds no logic or
 * state beyond that one reference, so setDelegate must run before any other call, or that call
 * throws NullPointerException. The nested Login interface gathers the route paths, extra keys and
 * share channel names of the login module.
 */
package com.valdevan.faceim.service.login;

import android.app.Activity;
import android.content.Context;

import com.valdevan.faceim.service.im.user.User;

public class LoginApiService implements ILoginApiService {

    /**
     * Neither volatile nor guarded, so a delegate set on one thread is only sure to be visible on
     * another through some other happens-before link.
     */
    private ILoginApiService delegate;
    /**
     * Created at class load, so getInstance needs no locking and never returns null.
     */
    private static final LoginApiService instance = new LoginApiService();

    public static LoginApiService getInstance() {
        return instance;
    }

    private LoginApiService() {
    }

    /**
     * A later call replaces the delegate for every user of the singleton; passing null makes every
     * forwarding method throw.
     */
    public void setDelegate(ILoginApiService delegate) {
        this.delegate = delegate;
    }

    @Override
    public User getCurrentUser() {
        return delegate.getCurrentUser();
    }

    @Override
    public boolean updateCurrentUser(User user) {
        return delegate.updateCurrentUser(user);
    }

    @Override
    public void clearSession() {
        delegate.clearSession();
    }

    /**
     * Both arguments pass through; the return value and any call to listener both come from the
     * delegate.
     */
    @Override
    public boolean logout(boolean kicked, ILoginApiService.OnLogoutResultListener listener) {
        return delegate.logout(kicked, listener);
    }

    @Override
    public void listenForKickout(Context context) {
        delegate.listenForKickout(context);
    }

    @Override
    public void forceRelogin(Context context, boolean loggedInElsewhere) {
        delegate.forceRelogin(context, loggedInElsewhere);
    }

    /**
     * The channel values the interface documents are the strings in Login.ShareThirdPartyPlatform.
     */
    @Override
    public void shareUrlToWx(Context context, String channel, String url, int iconRes, String title, String summary) {
        delegate.shareUrlToWx(context, channel, url, iconRes, title, summary);
    }

    @Override
    public void shareUrlToQQ(Activity activity, String channel, String url, int iconRes, String title, String summary) {
        delegate.shareUrlToQQ(activity, channel, url, iconRes, title, summary);
    }

    @Override
    public String buildInviteUrl() {
        return delegate.buildInviteUrl();
    }

    @Override
    public String buildFlauntShareUrl(String price, String ownerNickname) {
        return delegate.buildFlauntShareUrl(price, ownerNickname);
    }

    @Override
    public void saveVideoToAlbum(Context context, String videoPath, String message) {
        delegate.saveVideoToAlbum(context, videoPath, message);
    }

    @Override
    public void shareImageToWx(Context context, String imagePath, boolean timeline) {
        delegate.shareImageToWx(context, imagePath, timeline);
    }

    @Override
    public void shareImageToQQ(Activity activity, String imagePath, boolean toQzone) {
        delegate.shareImageToQQ(activity, imagePath, toQzone);
    }

    @Override
    public String getInviteLink() {
        return delegate.getInviteLink();
    }

    /**
     * The two share overloads differ only in the first parameter; Java picks one from the static
     * type, so an Activity held in a Context variable still reaches this one.
     */
    @Override
    public void share(Context context, String type, String content, int imageRes, String title, String description) {
        delegate.share(context, type, content, imageRes, title, description);
    }

    @Override
    public void share(Activity activity, String type, String content, int imageRes, String title, String description) {
        delegate.share(activity, type, content, imageRes, title, description);
    }

    @Override
    public void shareLocalImage(Activity activity, String imagePath, String text) {
        delegate.shareLocalImage(activity, imagePath, text);
    }

    @Override
    public String getSlaveShareTitle(String price, String nickName) {
        return delegate.getSlaveShareTitle(price, nickName);
    }

    /**
     * Constants of the login module; as interface fields they are implicitly public static final.
     */
    public interface Login {
        /**
         * Route paths, all under /login; the merge send-message path extends the merge path.
         */
        String MAIN_PATH = "/login/main";
        String QQ_PATH = "/login/qq";
        String ACCOUNT_MERGE_PATH = "/login/account/merge";
        String ACCOUNT_MERGE_SEND_MESSAGE_PATH = "/login/account/merge/send_message";
        String SCAN_PATH = "/login/scan";
        //扫码登录时的提引页
        String SCAN_GUIDE_PATH = "/login/scan_guide";

        //帐号合并发短信参数
        interface LoginArgument {
            /**
             * Keys for the extras passed to the account-merge send-message page.
             */
            String MERGE_SEND_MESSAGE_UID = "merge_send_message_uid";
            String MERGE_SEND_MESSAGE_NAME = "merge_send_message_name";
            String MERGE_SEND_MESSAGE_AVATAR = "merge_send_message_avatar";
            String MERGE_SEND_MESSAGE_SLAVE_UID = "merge_send_message_slave_uid";
            String MERGE_PAGER_JUMP = "merge_pager_jump";
        }

        //登录模块 不同页面之间传递信息的常量定义
        interface Constants {
            //是否被踢
            String KEY_IS_KICKED = "key_is_kicked";
            //被踢原因
            String KEY_IS_KICKED_REASON = "key_is_kicked_reason";
            //注册成功后是否显示标签页提示
            String KEY_SHOW_TAB_TIP_AFTER_REGISTER = "key_show_tab_tip_after_register";
            String KEY_DEV_RESTART = "KEY_DEV_RESTART";
        }

        //第三方平台分享的类型
        interface ShareThirdPartyPlatform {
            /**
             * These exact strings are the type or channel values the share methods are documented
             * to take; the two URL_ entries name share kinds of their own.
             */
            String SHARE_QQ_FRIEND = "share_qq_fiend";
            String SHARE_WX_FRIEND = "share_wx_fiend";
            String SHARE_WX_CIRCLE = "share_wx_circle";
            String SHARE_QQ_ZONE = "share_qq_zone";
            //分享邀请
            String URL_SHARE_INVITE = "url_share_invite";
            //分享晒好友
            String URL_SHARE_FLAUNT = "url_share_flaunt";
        }
    }
}
