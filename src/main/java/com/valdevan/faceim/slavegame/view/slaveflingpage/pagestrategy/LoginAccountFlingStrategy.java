/*
 * Configures the login account mode on top of the base strategy. Restoring a session only reports
 * the extra_session_id to the view, and an empty list ends the screen after a dialog. The
 * remaining hooks, such as updateWorkingCards and finishWork, keep the base behaviour.
 */
package com.valdevan.faceim.slavegame.view.slaveflingpage.pagestrategy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valdevan.faceim.slavegame.R;
import com.valdevan.faceim.slavegame.data.SlaveUserInfo;
import com.valdevan.faceim.slavegame.view.slaveflingpage.SlaveFlingPageContract;
import com.valdevan.faceim.slavegame.view.slaveflingpage.widget.FlingViewPage;
import com.valdevan.faceim.style.dialog.CommonDialogManager;
import com.valdevan.faceim.style.dialog.ImageTipsDialog;

import java.util.List;

/**
 * Strategy for type 2. The button shows the sex-formatted label, and a click starts a flaunt video
 * of the user on the card.
 */
public class LoginAccountFlingStrategy extends BaseSlaveFlingStrategy {

    LoginAccountFlingStrategy(SlaveFlingPageContract.Presenter presenter, FlingViewPage page, Context context) {
        super(presenter, page, context);
    }

    @Override
    void initVisitor(SlaveHomeStrategyContext slaveHomeStrategyContext) {
        super.initVisitor(slaveHomeStrategyContext);
    }

    @Override
    public void styleActionButton(Context mContext,Button button, SlaveUserInfo info) {
        button.setText(String.format(mContext.getResources().getString(R.string.slave_show_to), info.getSex()));
        button.setBackgroundResource(R.drawable.bg_button_yellow_background_style);
    }

    @Override
    protected void restoreSession(SlaveFlingPageContract.View view, Intent intent, List<SlaveUserInfo> slaveUserInfos, FlingViewPage page, TextView nullPageTv, View container) {
        // Unlike the base version, the id is passed on even when it is 0 or matches no card, and
        // the list and page are left untouched.
        if (intent.getExtras() != null) {
            long slaveId = intent.getExtras().getLong("extra_session_id", 0);
            view.onSlaveIdLoaded(slaveId);
        }
    }

    @Override
    protected void onCardButtonClick(int adapterPosition, SlaveHomeStrategyContext.FlingCardShowButtonClbc flingCardShowButtonClbc) {
        // A position with no user does nothing.
        SlaveUserInfo slaveUserInfo = page.getUserInfo(adapterPosition);
        if (slaveUserInfo == null) {
            return;
        }
        presenter.createFlauntVideo(slaveUserInfo);
    }

    @Override
    public void bindSlaveList(List<SlaveUserInfo> slaveUserInfos, TextView nullPageTv) {
        // An empty list opens a dialog that finishes the Activity whether it is confirmed or
        // dismissed, so the context must be an Activity. The base call below still runs and binds
        // the empty list.
        if (slaveUserInfos.size() == 0) {
            nullPageTv.setVisibility(View.VISIBLE);
            CommonDialogManager.showImageTipsDialog(context, context.getString(R.string.slave_is_empty), "", R.drawable.game_failure,
                    new ImageTipsDialog.OnConfirmDialogBtnClkLsn() {
                        @Override
                        public void onConfirm() {
                            ((Activity) context).finish();
                        }

                        @Override
                        public void onDismiss() {
                            ((Activity) context).finish();
                        }
                    });
        }
        super.bindSlaveList(slaveUserInfos, nullPageTv);
    }
}
