/*
 * Chooses and runs the rendering strategy for one slave card. A caller builds the context with the
 * two presenters, then sets the view holder, slave info and card behavior before calling
 * bindStrategy, which reads all of them. Card type 0 is split by the slave's state, type 1 gets
 * the empty-slot strategy and type 2 the locked one. The new strategy then receives the behavior
 * and binds the card; only for the logged-in account does it also bind its action buttons.
 */
package com.valdevan.faceim.slavegame.view.slavemain.slavecardstrategy;

import android.content.Context;

import com.valdevan.faceim.slavegame.data.SlaveUserInfo;
import com.valdevan.faceim.slavegame.view.basepresenter.slavepresent.operation.SlaveOperationContract;
import com.valdevan.faceim.slavegame.view.basepresenter.slavepresent.query.SlaveQueryContract;
import com.valdevan.faceim.slavegame.view.slavemain.cardholder.SlaveMainPagerCardViewHolder;

/**
 * 奴隶卡片类型策略上下文
 */
public class SlaveStrategyContext {

    private Context mContext;

    /**
     * Replaced on each bindStrategy call whose card type and state match one of its branches.
     */
    private ISlaveCardStrategy cardStrategy;

    private SlaveMainPagerCardViewHolder cardViewHolder;

    private SlaveUserInfo slaveInfo;

    private SlaveQueryContract.Presenter queryPresenter;

    private SlaveOperationContract.Presenter operationPresenter;

    private ICardBehavior cardBehavior;

    public void setCardBehavior(ICardBehavior cardBehavior) {
        this.cardBehavior = cardBehavior;
    }

    public SlaveStrategyContext(Context mContext, SlaveOperationContract.Presenter operationPresenter, SlaveQueryContract.Presenter queryPresenter) {
        this.mContext = mContext;
        this.queryPresenter = queryPresenter;
        this.operationPresenter = operationPresenter;
    }

    public void setCardViewHolder(SlaveMainPagerCardViewHolder cardViewHolder) {
        this.cardViewHolder = cardViewHolder;
    }

    public void setSlaveInfo(SlaveUserInfo slaveInfo) {
        this.slaveInfo = slaveInfo;
    }

    /**
     * Preconditions: slaveInfo and cardViewHolder must already be set, since slaveInfo is
     * dereferenced without a null check.
     */
    public void bindStrategy(){
        if (slaveInfo.slaveCardType == 0) {
            // The run-away and robbed checks come first, so such a slave gets the run-away card
            // even if a later state test would also hold.
            if (slaveInfo.isRunAwayType() || slaveInfo.isRobedSType()) {
                cardStrategy = new RunAwayCardStrategy(mContext, cardViewHolder, queryPresenter, operationPresenter);
            } else if (slaveInfo.normalState()) {
                cardStrategy = new SlaveRestStrategy(mContext, operationPresenter, queryPresenter, cardViewHolder);
            } else if (slaveInfo.workingState()) {
                cardStrategy = new WorkingStrategy(mContext, cardViewHolder, queryPresenter, operationPresenter);
            } else if (slaveInfo.completionOfJobs()) {
                cardStrategy = new CompleteStrategy(mContext, cardViewHolder, queryPresenter, operationPresenter);
            }

        } else if (slaveInfo.slaveCardType == 1) {
            cardStrategy = new UnlockEmptyStrategy(mContext, cardViewHolder, queryPresenter, operationPresenter);
        } else if (slaveInfo.slaveCardType == 2) {
            cardStrategy = new LockedStrategy(mContext, cardViewHolder, queryPresenter, operationPresenter);
        }

        cardStrategy.setBehavior(cardBehavior);
        cardStrategy.bindCard(slaveInfo);
        // Cards of other accounts are only displayed; their action buttons stay as the strategy's
        // bindCard left them.
        if (slaveInfo.isLoginAccount()) {
            cardStrategy.bindActionButtons(slaveInfo);
        }
    }
}
