package com.valdevan.faceim.slavegame.view.slaveflingpage.pagestrategy;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.valdevan.faceim.slavegame.R;
import com.valdevan.faceim.slavegame.data.SlaveUserInfo;
import com.valdevan.faceim.slavegame.view.slaveflingpage.SlaveFlingPageContract;
import com.valdevan.faceim.slavegame.view.slaveflingpage.widget.FlingViewPage;

import java.util.List;

/**
 * Strategy for type 1, and the fallback for any type the factory does not know.
 */
public class SlaveFlingStoreStrategy extends BaseSlaveFlingStrategy {

    SlaveFlingStoreStrategy(SlaveFlingPageContract.Presenter presenter, FlingViewPage mFlingPage, Context mContext) {
        super(presenter, mFlingPage, mContext);
    }

    @Override
    void bindCardView(View cardView, SlaveUserInfo slaveUserInfo) {
        super.bindCardView(cardView, slaveUserInfo);
    }

    @Override
    void initVisitor(SlaveHomeStrategyContext slaveHomeStrategyContext) {
        super.initVisitor(slaveHomeStrategyContext);
        // clear the store-enter flag, touch the pager, then set the flag again
        slaveHomeStrategyContext.page.setSlaveStoreEnter(false);
        slaveHomeStrategyContext.page.getRecyclerViewPager();
        slaveHomeStrategyContext.page.setSlaveStoreEnter(true);
    }

    @Override
    void styleActionButton(Context mContext,Button button, SlaveUserInfo info) {
        if (info.isLoginAccountSlave()) {
            button.setText(String.format(mContext.getResources().getString(R.string.slave_show_to), info.getSex()));
            button.setBackgroundResource(R.drawable.bg_button_yellow_background_style);
        } else {
            button.setTextColor(mContext.getResources().getColor(R.color.black));
            button.setText(mContext.getResources().getString(R.string.slave_buy));
            button.setBackgroundResource(R.drawable.bg_button_white_background_style);
        }
    }

    /**
     * The owner is reset first. Then the same info is written back at its position, and the card
     * and button are redrawn from it. adapterPosition must be a valid index into slaveUserInfos,
     * or List.set throws.
     */
    @Override
    protected void onFlingCardButtonClick(SlaveUserInfo info, List<SlaveUserInfo> slaveUserInfos, int adapterPosition, Button buttonView) {
        presenter.resetOwner(info);

        slaveUserInfos.set(adapterPosition, info);
        page.refreshItem(adapterPosition);
        styleActionButton(context, buttonView, info);
    }

    @Override
    protected void onCardButtonClick(int adapterPosition, SlaveHomeStrategyContext.FlingCardShowButtonClbc flingCardShowButtonClbc) {
        SlaveUserInfo slaveUserInfo = page.getUserInfo(adapterPosition);
        if (slaveUserInfo == null) {
            return;
        }
        // The login account's slaves get a flaunt video; any other user goes to onSlaveChosen.
        if (slaveUserInfo.isLoginAccountSlave()) {
            presenter.createFlauntVideo(slaveUserInfo);
        } else {
            flingCardShowButtonClbc.onSlaveChosen(slaveUserInfo);
        }
    }
}
