/*
 * Binds a locked position card. The deblocking section shows its cover, lock icon and description,
 * while the deblocking and empty buttons stay hidden. When positionConf.isShow is true, the
 * description shows the unlock price and the cover becomes clickable. That click opens a confirm
 * dialog, and only its confirm calls unlockSlave.
 */
package com.valdevan.faceim.slavegame.view.slavemain.slavecardstrategy;

import android.content.Context;
import android.view.View;

import com.valdevan.faceim.slavegame.R;
import com.valdevan.faceim.slavegame.data.SlaveUserInfo;
import com.valdevan.faceim.slavegame.view.basepresenter.slavepresent.operation.SlaveOperationContract;
import com.valdevan.faceim.slavegame.view.basepresenter.slavepresent.query.SlaveQueryContract;
import com.valdevan.faceim.slavegame.view.slavemain.cardholder.SlaveLockingViewHolder;
import com.valdevan.faceim.slavegame.view.slavemain.cardholder.SlaveMainPagerCardViewHolder;
import com.valdevan.faceim.style.CommonStyle;
import com.valdevan.faceim.style.dialog.CommonDialogManager;

/**
 * The strategy is its own cover click listener, so onClick always reads the card bound most
 * recently.
 */
public class LockedStrategy extends BaseCardStrategy implements View.OnClickListener, ISlaveCardStrategy {
    LockedStrategy(Context context,
                   SlaveMainPagerCardViewHolder cardHolder,
                   SlaveQueryContract.Presenter queryPresenter,
                   SlaveOperationContract.Presenter operationPresenter) {
        super(context, cardHolder, queryPresenter, operationPresenter);
    }

    @Override
    public void bindCard(final SlaveUserInfo userInfo) {
        this.userInfo = userInfo;
        cardHolder.workOverItem.setVisibility(View.GONE);
        cardHolder.deblockingEmptyItem.setVisibility(View.VISIBLE);
        final SlaveLockingViewHolder lockingHolder = cardHolder.lockingHolder;
        lockingHolder.coverView.setVisibility(View.VISIBLE);
        lockingHolder.lockIcon.setVisibility(View.VISIBLE);
        // 展位上锁显示状态
        lockingHolder.deblockingButton.setVisibility(View.GONE);
        lockingHolder.emptyButton.setVisibility(View.GONE);
        lockingHolder.lockGroup.setVisibility(View.VISIBLE);
        lockingHolder.lockDescribeView.setVisibility(View.VISIBLE);
        String describe;
        // isShow decides both the text and whether a listener is attached. When it is false, a
        // fixed string is shown and no listener is set here.
        if (userInfo.positionConf.isShow) {
            describe = String.format(mContext.getResources().getString(R.string.slave_system_reduce_notify_money),
                    userInfo.positionConf.price);
            lockingHolder.coverView.setOnClickListener(this);
        } else describe = "暂不可解锁";
        lockingHolder.lockDescribeView.setText(describe);
    }

    /**
     * A locked card has no action buttons, so this does nothing.
     */
    @Override
    public void bindActionButtons(SlaveUserInfo userInfo) {
    }

    @Override
    public void setBehavior(ICardBehavior behavior) {
        this.behavior = behavior;
    }

    /**
     * userInfo.positionConf.price is read again at click time to fill the confirm text, so the
     * price matches the card's current user.
     */
    @Override
    public void onClick(View view) {
        CommonStyle.animateClick(view, mContext);
        String costText = String.format(mContext.getResources().getString(R.string.slave_delocking_position), userInfo.positionConf.price);
        CommonDialogManager.showConfirmDialog(mContext, costText, true,
                mContext.getResources().getString(R.string.slave_position_delocking),
                () -> operationPresenter.unlockSlave(userInfo));
    }
}
