/*
 * Configures the visitor login mode: the card button's label and look depend on how the card's
 * user relates to the login account, and a click either starts a flaunt video or hands the user to
 * the callback.
 */
package com.valdevan.faceim.slavegame.view.slaveflingpage.pagestrategy;

import android.content.Context;
import android.widget.Button;

import com.valdevan.faceim.slavegame.R;
import com.valdevan.faceim.slavegame.data.SlaveUserInfo;
import com.valdevan.faceim.slavegame.view.slaveflingpage.SlaveFlingPageContract;
import com.valdevan.faceim.slavegame.view.slaveflingpage.widget.FlingViewPage;

class LoginVisitorFlingStrategy extends BaseSlaveFlingStrategy {

    LoginVisitorFlingStrategy(SlaveFlingPageContract.Presenter presenter, FlingViewPage page, Context context) {
        super(presenter, page, context);
    }

    @Override
    void initVisitor(SlaveHomeStrategyContext slaveHomeStrategyContext) {
        super.initVisitor(slaveHomeStrategyContext);
    }

    @Override
    void styleActionButton(Context mContext,Button button, SlaveUserInfo info) {
        // Three cases: the login account itself gets the run-away label, its slaves get the
        // show-to label formatted with their sex, and anyone else gets the white buy button with
        // black text.
        if (info.isLoginAccount()) {
            button.setText(mContext.getResources().getString(R.string.slave_run_away));
            button.setBackgroundResource(R.drawable.bg_button_yellow_background_style);
        } else if(info.isLoginAccountSlave()){
            button.setText(String.format(mContext.getResources().getString(R.string.slave_show_to), info.getSex()));
            button.setBackgroundResource(R.drawable.bg_button_yellow_background_style);
        } else {
            button.setTextColor(mContext.getResources().getColor(R.color.black));
            button.setBackgroundResource(R.drawable.bg_button_white_background_style);
            button.setText(mContext.getResources().getString(R.string.slave_buy));
        }
    }

    @Override
    protected void onCardButtonClick(int adapterPosition, SlaveHomeStrategyContext.FlingCardShowButtonClbc flingCardShowButtonClbc) {
        SlaveUserInfo slaveUserInfo = page.getUserInfo(adapterPosition);
        if(slaveUserInfo==null){
            return ;
        }
        // The login account's slaves get a flaunt video; every other user is handed to
        // onSlaveChosen.
        if (slaveUserInfo.isLoginAccountSlave()) {
            presenter.createFlauntVideo(slaveUserInfo);
        }else{
            flingCardShowButtonClbc.onSlaveChosen(slaveUserInfo);
        }
    }
}
