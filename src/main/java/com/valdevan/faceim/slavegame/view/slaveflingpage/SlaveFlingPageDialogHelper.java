/*
 * Static builders of ImageTipsDialog for the fling page: the run-away result, the release
 * confirmation and the release success. Only the confirmation acts on game state, calling the
 * presenter's releaseSlave on confirm. The run-away success dialog may close the activity, and the
 * release success dialog hands its buttons to the caller's listener.
 */
package com.valdevan.faceim.slavegame.view.slaveflingpage;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.valdevan.faceim.slavegame.R;
import com.valdevan.faceim.slavegame.data.SlaveUserInfo;
import com.valdevan.faceim.style.dialog.CommonDialogManager;
import com.valdevan.faceim.style.dialog.ImageTipsDialog;

public class SlaveFlingPageDialogHelper {

    public static void showRunAwayResultDialog(Activity mContext, SlaveUserInfo mSlave, boolean success) {
        // Both branches read mSlave.owner, so the user must have an owner.
        if (success) {
            String owner;
            // An empty owner nickname is replaced by a fixed word before formatting.
            if (TextUtils.isEmpty(mSlave.owner.nickname)) {
                owner = "主人";
            } else {
                owner = mSlave.owner.nickname;
            }
            String content = String.format(mContext.getResources().getString(R.string.slave_release_slave_ray_away_tips), owner);
            CommonDialogManager.showImageTipsDialog(mContext, content, mContext.getResources().getString(R.string.slave_release_slave_run_away_success_tips), R.drawable.game_success, new ImageTipsDialog.OnConfirmDialogBtnClkLsn() {
                @Override
                public void onConfirm() {
                    // Confirm and dismiss behave alike: unless the user is the signed-in account,
                    // the activity finishes either way.
                    if (!mSlave.isLoginAccount()) {
                        mContext.finish();
                    }
                }

                @Override
                public void onDismiss() {
                    if (!mSlave.isLoginAccount()) {
                        mContext.finish();
                    }
                }
            });
        } else {
            // The failure dialog gets no listener, so closing it leaves the screen open.
            String text = String.format(mContext.getResources().getString(R.string.slave_ray_away_fail_tips), mSlave.owner.nickname);
            CommonDialogManager.showImageTipsDialog(mContext, text, mContext.getResources().getString(R.string.slave_ray_away_fail_title), R.drawable.game_failure, null);

        }
    }

    public static void showReleaseConfirmDialog(Context mContext, SlaveUserInfo mSlave, SlaveFlingPageContract.Presenter presenter) {
        // No game counts as price 0; a price of 300 is formatted as "300" next to the nickname.
        int price = (mSlave.game == null) ? 0 : mSlave.game.price;
        String text = String.format(mContext.getResources().getString(R.string.slave_release_slave_tips), mSlave.getNickName(), String.valueOf(price));
        CommonDialogManager.showImageTipsDialog(mContext, text, mContext.getResources().getString(R.string.slave_release), R.drawable.slave_game_dialog_warning, new ImageTipsDialog.OnConfirmDialogBtnClkLsn() {
                    @Override
                    public void onConfirm() {
                        presenter.releaseSlave(mSlave);
                    }

                    // Dismissing does nothing, so only confirm releases the slave.
                    @Override
                    public void onDismiss() {
                    }
                });
    }

    public static void showReleaseSuccessDialog(Activity mContext, SlaveUserInfo mSlave, ImageTipsDialog.OnConfirmDialogBtnClkLsn dialogBtnClkLsn) {
        // Content, title, image and the caller's listener are all set before show. That listener
        // receives this dialog's confirm and dismiss.
        ImageTipsDialog releaseSlaveDialog = new ImageTipsDialog(mContext);
        releaseSlaveDialog.setTextContent(String.format(mContext.getResources().getString(R.string.slave_release_slave_success_tips), mSlave.getNickName()));
        releaseSlaveDialog.setTitle(mContext.getResources().getString(R.string.slave_release_slave_success_title_tips));
        releaseSlaveDialog.setImageResource(R.drawable.game_success);
        releaseSlaveDialog.setOnConfirmListener(dialogBtnClkLsn);
        releaseSlaveDialog.show();
    }

}
