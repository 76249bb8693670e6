/*
 * Handles the share-platform dialog's callbacks. Each share callback either shares the local media
 * image with a localized caption or, when there is no media, sends a WeChat or QQ share built from
 * the slave info, and then dismisses the dialog. The caller must pass the dialog in through
 * setSharePlatformDialog, or cancel has nothing to dismiss. The activity is held softly and is
 * released by cancel, so share callbacks arriving after a dismissal send nothing.
 */
package com.valdevan.faceim.slavegame.view.slaveflingpage;

import android.app.Activity;
import android.content.Context;

import com.valdevan.faceim.service.gallery.MediaData;
import com.valdevan.faceim.service.im.user.User;
import com.valdevan.faceim.service.login.LoginApiService;
import com.valdevan.faceim.slavegame.R;
import com.valdevan.faceim.slavegame.data.SlaveUserInfo;
import com.valdevan.faceim.slavegame.view.slaveflingpage.widget.SlaveShareSeekHelp;
import com.valdevan.faceim.slavegame.view.slaveflingpage.widget.SlaveShareSeekHelperDialog;

import java.lang.ref.SoftReference;
import java.util.Locale;

/**
 * 好友炫耀时展示分享平台类
 */
public class FriendFlauntSharePlatform implements SlaveShareSeekHelp.OnSharePlatformClickLsn {

	private SlaveShareSeekHelperDialog sharePlatformDialog;
	/**
	 * A soft reference lets the collector reclaim the activity under memory pressure, so any read
	 * can return null; cancel also clears it.
	 */
	private SoftReference<Activity> activityRef;
	/**
	 * When this is null there is no local image, and every share callback falls back to the WeChat
	 * or QQ share.
	 */
	private MediaData mediaData;
	private OnSharePlatformChooseFriend chooseFriendListener;

	public interface OnSharePlatformChooseFriend {
		void onFriendChosen(User user);
	}

	FriendFlauntSharePlatform(Activity activity, MediaData mediaData, OnSharePlatformChooseFriend chooseFriendListener) {
		this.mediaData = mediaData;
		this.chooseFriendListener = chooseFriendListener;
		activityRef = new SoftReference<>(activity);
	}

	public void setSharePlatformDialog(SlaveShareSeekHelperDialog dialog) {
		sharePlatformDialog = dialog;
	}

	@Override
	public void onChooseFriend(User user) {
		// The dialog is dismissed after notifying, even when no listener was given.
		if (chooseFriendListener != null) {
			chooseFriendListener.onFriendChosen(user);
		}
		cancel();
	}

	/**
	 * With game.price 1500 and an owner present, the title gets "1500" and the owner's nickname.
	 * With no game the price is "0", and with no owner info.base must be non-null to read the
	 * nickname.
	 */
	private String buildShareText(SlaveUserInfo info) {
		String price = "0";
		String shareNickName;
		if (info.game != null) {
			price = String.valueOf(info.game.price);
		}
		shareNickName = info.owner != null ? info.owner.nickname : info.base.getNickName();
		return LoginApiService.getInstance().getShareTitle(price, shareNickName);
	}

	private Activity getActivity() {
		if (activityRef == null || activityRef.get() == null) {
			return null;
		} else {
			return activityRef.get();
		}
	}

	@Override
	public void onShareWxCircle(SlaveUserInfo info) {
		if (getActivity() != null) {
			// The reference is read again because it can be cleared after getActivity's check; in
			// that case the method returns before cancel and leaves the dialog showing.
			if (activityRef.get() == null) {
				return;
			}
			// shareMediaWithText returns true once it has shared the media, so the WeChat share
			// with drawable, help text and rescue message runs only when mediaData is null.
			if (!shareMediaWithText(activityRef.get().getResources().getString(R.string.slave_save_share_wx))) {
				LoginApiService.getInstance().shareToWx((Context) getActivity(), "share_wx_circle", buildShareText(info),
						R.drawable.share_img_2, buildHelpRequestText(), buildRescueMessage(info));
			}
		}
		cancel();
	}

	// Shares the local media if present; returns false when there is none
	private boolean shareMediaWithText(String text) {
		if (mediaData != null) {
			LoginApiService.getInstance().shareLocalImage(getActivity(), mediaData.path, text);
			return true;
		}
		return false;
	}

	/**
	 * Uses the owner's nickname, or the user's own nickname when there is no owner.
	 */
	private String buildRescueMessage(SlaveUserInfo info) {
		String nickName = info.owner != null ? info.owner.nickname : info.getNickName();
		return String.format(Locale.getDefault(), "我被%s给抓过去了，救我~", nickName);
	}

	private String buildHelpRequestText() {
		// Requires a logged-in user, because getCurrentUser's result is dereferenced without a
		// null check.
		return String.format(Locale.getDefault(), "%s向你求助", LoginApiService.getInstance().getCurrentUser().getNickName());
	}

	@Override
	public void onShareWxFriend(SlaveUserInfo info) {
		if (getActivity() != null) {
			if (activityRef.get() == null) {
				return;
			}
			if (!shareMediaWithText(activityRef.get().getResources().getString(R.string.slave_save_share_wx))) {
				LoginApiService.getInstance().shareToWx((Context) getActivity(), "share_wx_fiend", buildShareText(info), R.drawable.share_img_2,
						buildHelpRequestText(), buildRescueMessage(info));
			}
		}
		cancel();
	}

	@Override
	public void onShareQqFriend(SlaveUserInfo info) {
		if (getActivity() != null) {
			if (activityRef.get() == null) {
				return;
			}
			// QQ uses its own caption string resource; otherwise this mirrors the WeChat callbacks
			// with a different channel tag.
			if (!shareMediaWithText(activityRef.get().getResources().getString(R.string.slave_save_share_qq))) {
				LoginApiService.getInstance().shareToQq(getActivity(), "share_qq_fiend", buildShareText(info), R.drawable.share_img_2
						, buildHelpRequestText(), buildRescueMessage(info));
			}
		}
		cancel();
	}

	@Override
	public void onShareQqZone(SlaveUserInfo info) {
		if (getActivity() != null) {
			if (activityRef.get() == null) {
				return;
			}
			if (!shareMediaWithText(activityRef.get().getResources().getString(R.string.slave_save_share_qq))) {
				LoginApiService.getInstance().shareToQq(getActivity(), "share_qq_zone", buildShareText(info), R.drawable.share_img_2,
						buildHelpRequestText(), buildRescueMessage(info));
			}
		}
		cancel();
	}

	@Override
	public void cancel() {
		// Cleanup runs only for a showing dialog; if the dialog was never set or is already
		// hidden, the activity reference is kept.
		if (sharePlatformDialog != null && sharePlatformDialog.isShowing()) {
			sharePlatformDialog.dismiss();
			sharePlatformDialog = null;
			// After clearing, getActivity returns null, so later share callbacks skip sharing and
			// only reach this cancel, which then does nothing.
			activityRef.clear();
		}
	}
}
