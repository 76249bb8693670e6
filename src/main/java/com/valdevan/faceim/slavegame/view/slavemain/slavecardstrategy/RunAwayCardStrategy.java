/*
 * Binds the card for a user who has either run away or been taken, reusing the unlocked holder.
 * isRunAwayType picks the state text and decides whether the countdown text shows. The release
 * button gives the user up, and the buy-back button is enabled only when no work time remains.
 */
package com.valdevan.faceim.slavegame.view.slavemain.slavecardstrategy;

import android.content.Context;
import android.view.View;

import com.valdevan.faceim.slavegame.R;
import com.valdevan.faceim.slavegame.data.SlaveUserInfo;
import com.valdevan.faceim.slavegame.view.basepresenter.slavepresent.SlaveCalHelper;
import com.valdevan.faceim.slavegame.view.basepresenter.slavepresent.operation.SlaveOperationContract;
import com.valdevan.faceim.slavegame.view.basepresenter.slavepresent.query.SlaveQueryContract;
import com.valdevan.faceim.slavegame.view.slavemain.cardholder.SlaveMainPagerCardViewHolder;
import com.valdevan.faceim.slavegame.view.slavemain.cardholder.SlaveUnlockedViewHolder;
import com.valdevan.faceim.style.CommonStyle;

public class RunAwayCardStrategy extends BaseCardStrategy implements ISlaveCardStrategy {
    RunAwayCardStrategy(Context context, SlaveMainPagerCardViewHolder cardHolder,
                        SlaveQueryContract.Presenter queryPresenter,
                        SlaveOperationContract.Presenter operationPresenter) {
        super(context, cardHolder, queryPresenter, operationPresenter);
    }

    @Override
    public void setBehavior(ICardBehavior behavior) {
        this.behavior = behavior;
    }

    @Override
    public void bindCard(final SlaveUserInfo userInfo) {
        this.userInfo = userInfo;
        cardHolder.deblockingEmptyItem.setVisibility(View.GONE);
        // This card uses the work-over section and hides the deblocking one.
        cardHolder.workOverItem.setVisibility(View.VISIBLE);
        final SlaveUnlockedViewHolder holder = cardHolder.unlockedHolder;
        holder.workingButtonGroup.setVisibility(View.VISIBLE);
        holder.workNameList.setVisibility(View.GONE);
        // The holder is shared: a buy button or name-editor listener left by an earlier bind of
        // another card must not show through on this one.
        holder.buyButton.setVisibility(View.GONE);
        holder.nameText.setOnClickListener(null);
        // Only the run-away case shows the countdown text; the other case shows the robbed-state
        // text without it.
        if (userInfo.isRunAwayType()) {
            holder.workingStateText.setText(mContext.getResources().getString(R.string.slave_already_run_away));
            holder.leftTimeText.setVisibility(View.VISIBLE);
        } else {
            holder.workingStateText.setText(mContext.getResources().getString(R.string.slave_already_robed));
            holder.leftTimeText.setVisibility(View.GONE);
        }
        // This card has no pocket and no working image, so nothing can be collected from it.
        holder.workingImage.setVisibility(View.GONE);
        holder.moneyPocket.setVisibility(View.GONE);
        holder.nameText.setText(userInfo.getNickName());
        String valveStr = mContext.getResources().getString(R.string.slave_card_value);
        holder.valveText.setText(String.format(valveStr, String.valueOf(userInfo.getPrice())));
        loadAvatar(holder.avatarIcon, userInfo.base.avt_url);
        // The release button is relabeled to give up. It calls releaseSlave at once, with no
        // confirm dialog.
        holder.releaseButton.setText(mContext.getResources().getString(R.string.slave_give_up));
        holder.releaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonStyle.animateClick(holder.releaseButton, mContext);
                // releaseSlave resets the card itself (true) once the server has released it.
                boolean showToast = true;
                operationPresenter.releaseSlave(userInfo, showToast);
            }
        });
        // go_away_type 1 selects one of the two buy-back labels; any other value gets the second.
        if (userInfo.go_away_type == 1) {
            holder.showButton.setText(mContext.getResources().getString(R.string.slave_buy_back_));
        } else {
            holder.showButton.setText(mContext.getResources().getString(R.string.slave_buy_back));
        }
        // Buy-back is live only when there is no work record or left_time is 0 or less. For
        // example, left_time 30 gives muted text and a null listener, so clicks do nothing, while
        // left_time 0 gives info-colored text and a catchSlave click.
        if (this.userInfo.work != null && this.userInfo.work.left_time > 0) {
            holder.showButton.setTextColor(mContext.getResources().getColor(R.color.colorMuted));
            holder.showButton.setOnClickListener(null);
        } else {
            holder.showButton.setTextColor(mContext.getResources().getColor(R.color.colorInfo));
            holder.showButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonStyle.animateClick(holder.showButton, mContext);
                    operationPresenter.catchSlave(mContext, userInfo);
                }
            });
        }
        // Removes any compound drawables from the countdown text, whatever an earlier bind left
        // there.
        holder.leftTimeText.setCompoundDrawables(null, null, null, null);
    }

    /**
     * Same as the base: release and show become login-helper and run-away buttons.
     */
    @Override
    public void bindActionButtons(SlaveUserInfo userInfo) {
        super.bindActionButtons(userInfo);
    }
}
