/*
 * Configures the host avatar mode. The card button offers running away at a cost taken from the
 * game data, completed work shows no earnings view, and registered users never open a home page.
 * When the bound list holds exactly one working user, a timer entry is registered so the countdown
 * can run.
 */
package com.valdevan.faceim.slavegame.view.slaveflingpage.pagestrategy;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valdevan.faceim.slavegame.R;
import com.valdevan.faceim.slavegame.context.SlaveTimerHelper;
import com.valdevan.faceim.slavegame.data.SlaveUserInfo;
import com.valdevan.faceim.slavegame.view.slaveflingpage.SlaveFlingPageContract;
import com.valdevan.faceim.slavegame.view.slaveflingpage.widget.FlingViewPage;
import com.valdevan.faceim.slavegame.view.slaveflingpage.widget.SlaveFlingPageAdapter;
import com.valdevan.faceim.style.dialog.CommonDialogManager;
import com.valdevan.faceim.style.dialog.ConfirmDialog;

import java.util.List;

public class HostAvatarFlingStrategy extends BaseSlaveFlingStrategy {

    HostAvatarFlingStrategy(SlaveFlingPageContract.Presenter presenter, FlingViewPage page, Context context) {
        super(presenter, page, context);
    }

    @Override
    void styleActionButton(Context mContext,Button button, SlaveUserInfo info) {
        button.setText(mContext.getResources().getString(R.string.slave_run_away));
        button.setBackgroundResource(R.drawable.bg_button_yellow_background_style);
    }

    @Override
    void initVisitor(SlaveHomeStrategyContext slaveHomeStrategyContext) {
        super.initVisitor(slaveHomeStrategyContext);
    }

    /**
     * Empty override, so a registered user's home page is never opened in this mode.
     */
    @Override
    public void refreshRegisteredSlave(Context context, SlaveUserInfo slave) {

    }

    /**
     * Hides both views instead of playing the earnings animation, so completed earning work shows
     * nothing on the card.
     */
    @Override
    protected void showCompletionState(SlaveFlingPageAdapter.SimpleViewHolder vh, SlaveFlingPageAdapter mAdapter, SlaveUserInfo slave) {
        vh.earningsView.setVisibility(View.GONE);
        vh.timeLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onCardButtonClick(int adapterPosition, final SlaveHomeStrategyContext.FlingCardShowButtonClbc flingCardShowButtonClbc) {
        final SlaveUserInfo slaveUserInfo = page.getUserInfo(adapterPosition);
        if (slaveUserInfo == null) {
            return;
        }
        // Cash is a string; when it is empty the comparison is skipped and the run-away
        // confirmation is shown, and a non-numeric value makes Integer.valueOf throw. Example:
        // cost 50 with cash "30" shows the insufficient-coins dialog, whose confirm calls
        // onMediaChosen with null; cash "80" shows the formatted tips dialog, whose confirm calls
        // presenter.runAway with 50.
        int runAwayCost = slaveUserInfo.game.costRunAway();
        if (!TextUtils.isEmpty(slaveUserInfo.game.cash) &&
                runAwayCost > Integer.valueOf(slaveUserInfo.game.cash)) {
            CommonDialogManager.showConfirmDialog(context,
                    "金币不足，是否找好友求助",
                    false, "",
                    new ConfirmDialog.OnConfirmDialogBtnClkLsn() {
                        @Override
                        public void onConfirm() {
                            flingCardShowButtonClbc.onMediaChosen(null);
                        }
                    });
        } else {
            String msg = String.format(context.getResources().getString(R.string.slave_run_away_tips),
                    runAwayCost);
            CommonDialogManager.showConfirmDialog(context, msg, true, context.getResources().getString(R.string.slave_run_away),
                    () -> presenter.runAway(slaveUserInfo, runAwayCost));
        }
    }

    @Override
    public void bindSlaveList(List<SlaveUserInfo> slaveUserInfos, TextView nullPageTv) {
        super.bindSlaveList(slaveUserInfos, nullPageTv);
        // Timer registration only happens for a single-card list whose card is working, and the
        // context must be an Activity.
        if (slaveUserInfos.size() == 1) {
            SlaveUserInfo slaveUserInfo = slaveUserInfos.get(0);
            if (slaveUserInfo.workingState()) {
                Activity context = (Activity) this.context;
                SlaveTimerHelper.getInstance().addTimeElement(context, slaveUserInfo.base.uid, presenter.getTimerListener());
            }
        }
    }
}
