/*
 * Static helpers that share a user's caught status to WeChat or QQ through LoginApiService. Each
 * share method builds a link from the price and a nickname, a help title from the signed-in user's
 * nickname and a description naming the owner. It then passes these with a fixed image and its
 * channel key.
 */
package com.valdevan.faceim.slavegame.view.slaveflingpage;

import android.app.Activity;

import com.valdevan.faceim.service.login.LoginApiService;
import com.valdevan.faceim.slavegame.R;
import com.valdevan.faceim.slavegame.data.SlaveUserInfo;

import java.util.Locale;

/**
 * Shares a user's status to one channel. The four methods differ only in the channel key and in
 * whether the link goes to WeChat or to QQ.
 */
public class ShareHelperDialogHelper {

    public static void shareToWeChatFriend(Activity mActivity, SlaveUserInfo slave) {
        // The arguments run: channel key, link from buildShareTitle, the share_img_2 drawable,
        // help title, description. The other three share methods keep this order.
        LoginApiService.getInstance().shareUrlToWx(mActivity,
                "share_wx_fiend",
                buildShareTitle(slave),
                R.drawable.share_img_2,
                buildHelpTitle(),
                buildShareDescription(slave));
    }

    public static void shareToQqFriend(Activity mActivity, SlaveUserInfo slave) {
        LoginApiService.getInstance().shareUrlToQQ(mActivity,
                "share_qq_fiend",
                buildShareTitle(slave),
                R.drawable.share_img_2,
                buildHelpTitle(),
                buildShareDescription(slave));
    }

    public static void shareToQqZone(Activity mActivity, SlaveUserInfo slave) {
        LoginApiService.getInstance().shareUrlToQQ(mActivity,
                "share_qq_zone",
                buildShareTitle(slave),
                R.drawable.share_img_2,
                buildHelpTitle(),
                buildShareDescription(slave));
    }

    public static void shareToWeChatCircle(Activity mActivity, SlaveUserInfo slave) {
        LoginApiService.getInstance().shareUrlToWx(mActivity,
                "share_wx_circle",
                buildShareTitle(slave),
                R.drawable.share_img_2,
                buildHelpTitle(),
                buildShareDescription(slave));
    }

    /**
     * Uses the owner's nickname, or the user's own nickname when there is no owner, like the title.
     */
    private static String buildShareDescription(SlaveUserInfo slave) {
        String nickName = slave.owner != null ? slave.owner.nickname : slave.getNickName();
        return String.format(Locale.getDefault(), "我被%s给抓过去了，救我~", nickName);
    }

    /**
     * Returns the link that buildFlauntShareUrl builds, which each share method passes as its
     * second argument. The price comes from game, else "0", and the nickname from owner, else the
     * user's own. For example, game.price 50 with owner nickname A gives ("50", "A"), while no
     * game and no owner gives ("0", own nickname).
     */
    private static String buildShareTitle(SlaveUserInfo mSlave) {
        String price = "0";
        String nickName = "";
        if (mSlave.game != null) {
            price = String.valueOf(mSlave.game.price);
        }
        if (mSlave.owner != null) {
            nickName = mSlave.owner.nickname;
        } else {
            nickName = mSlave.getNickName();
        }
        return LoginApiService.getInstance().buildFlauntShareUrl(price, nickName);
    }

    private static String buildHelpTitle() {
        // Expects a signed-in user, because it formats that user's nickname into the help title.
        return String.format(Locale.getDefault(), "%s向你求助", LoginApiService.getInstance().getCurrentUser().getNickName());
    }
}
