/*
 * Binds the card for a user whose work has finished, showing the work-over section with the
 * finished work's title, the avatar, the name, the price and a money pocket. If the user is the
 * login account's slave, show and release buttons appear; otherwise a buy button calls catchSlave.
 * The pocket shakes and reacts only when canCollect is true at bind time. setupNameEditor runs
 * last, once nameView points at this card's name text.
 */
package com.valdevan.faceim.slavegame.view.slavemain.slavecardstrategy;

import com.valdevan.faceim.style.dialog.ImageTipsDialog;
import android.content.Context;
import android.view.View;

import com.valdevan.faceim.service.ToastUtil;
import com.valdevan.faceim.slavegame.R;
import com.valdevan.faceim.slavegame.data.SlaveUserInfo;
import com.valdevan.faceim.slavegame.view.basepresenter.slavepresent.operation.SlaveOperationContract;
import com.valdevan.faceim.slavegame.view.basepresenter.slavepresent.query.SlaveQueryContract;
import com.valdevan.faceim.slavegame.view.slavemain.cardholder.SlaveMainPagerCardViewHolder;
import com.valdevan.faceim.slavegame.view.slavemain.cardholder.SlaveUnlockedViewHolder;
import com.valdevan.faceim.slavegame.view.widget.SlaveMoneyShakeImageView;
import com.valdevan.faceim.style.CommonStyle;
import com.valdevan.faceim.style.dialog.CommonDialogManager;

public class CompleteStrategy extends BaseCardStrategy implements ISlaveCardStrategy {

    CompleteStrategy(Context context,
                     SlaveMainPagerCardViewHolder cardHolder,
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
        // Stored first because setupNameEditor and its name listener read the field, not the
        // parameter.
        this.userInfo = userInfo;
        final SlaveUnlockedViewHolder unlockedHolder = cardHolder.unlockedHolder;
        cardHolder.deblockingEmptyItem.setVisibility(View.GONE);
        unlockedHolder.workStateView.setVisibility(View.VISIBLE);
        cardHolder.workOverItem.setVisibility(View.VISIBLE);
        // The login account's own slave gets the show and release buttons; any other user gets
        // only the buy button.
        if (userInfo.isLoginAccountSlave()) {
            unlockedHolder.workingButtonGroup.setVisibility(View.VISIBLE);
            unlockedHolder.workNameList.setVisibility(View.GONE);
            unlockedHolder.buyButton.setVisibility(View.GONE);
            bindButtons(userInfo, unlockedHolder);
        } else {
            unlockedHolder.workingButtonGroup.setVisibility(View.GONE);
            unlockedHolder.workNameList.setVisibility(View.GONE);
            unlockedHolder.buyButton.setVisibility(View.VISIBLE);
            unlockedHolder.buyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    operationPresenter.catchSlave(mContext, userInfo);
                }
            });
        }
        // The work is over, so the countdown and the working image stay hidden.
        unlockedHolder.leftTimeText.setVisibility(View.GONE);
        unlockedHolder.workingImage.setVisibility(View.GONE);
        loadAvatar(unlockedHolder.avatarIcon, userInfo.base.avt_url);
        // userInfo.work is read with no null check here, so every user bound by this strategy is
        // expected to carry a work record.
        String bindWorkName = String.format(mContext.getResources().getString(R.string.slave_card_working_state_complete), userInfo.work.work_title);
        unlockedHolder.workingStateText.setText(bindWorkName);
        unlockedHolder.nameText.setText(userInfo.getNickName());
        String valueStr = mContext.getResources().getString(R.string.slave_card_value);
        unlockedHolder.valveText.setText(String.format(valueStr, String.valueOf(userInfo.getPrice())));
        bindCollectButton(userInfo, unlockedHolder.moneyPocket);
        // setupNameEditor needs nameView, so it is assigned just before that call.
        nameView = unlockedHolder.nameText;
        super.setupNameEditor();
    }

    private void bindButtons(final SlaveUserInfo userInfo, final SlaveUnlockedViewHolder holder) {
        holder.showButton.setText(mContext.getResources().getString(R.string.slave_show));
        holder.showButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonStyle.animateClick(holder.showButton, mContext);
                behavior.onShow(userInfo);
            }
        });
        // The release button is restyled gray and asks for confirmation in a tips dialog before
        // anything is sent.
        holder.releaseButton.setBackground(mContext.getDrawable(R.drawable.slave_card_gray_button_bg_style));
        holder.releaseButton.setText(mContext.getResources().getString(R.string.slave_release));
        holder.releaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonStyle.animateClick(holder.releaseButton, mContext);
                // A missing game record shows as 0 in the tip; for example, the nickname and "0"
                // fill the two format slots.
                int money = userInfo.game == null ? 0 : userInfo.game.price;
                String text = String.format(mContext.getResources().getString(R.string.slave_release_slave_tips),
                        userInfo.getNickName(), String.valueOf(money));
                CommonDialogManager.showImageTipsDialog(mContext,
                        text, mContext.getResources().getString(R.string.slave_release),
                        R.drawable.slave_game_dialog_warning,
                        new ImageTipsDialog.OnConfirmDialogBtnClkLsn() {
                    @Override
                    public void onConfirm() {
                        // Only the confirm path releases; dismissing the dialog does nothing.
                        operationPresenter.releaseSlave(userInfo, true);
                    }

                    @Override
                    public void onDismiss() {
                    }
                });
            }
        });
    }

    /**
     * canCollect is read once here to choose between a shaking, active pocket and a disabled one.
     * The pocket is visible in both cases.
     */
    private void bindCollectButton(final SlaveUserInfo userInfo,
                                   final SlaveMoneyShakeImageView moneyView) {
        moneyView.setVisibility(View.VISIBLE);
        if (userInfo.canCollect()) {
            moneyView.startShake();
            moneyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The login account's slave is harvested with no further check. Another user's
                    // pocket checks canCollect again at click time and shows a toast instead of
                    // stealing if it has turned false.
                    if (userInfo.isLoginAccountSlave()) {
                        operationPresenter.harvestSlave(moneyView, userInfo);
                    } else {
                        if (!userInfo.canCollect()) {
                            ToastUtil.showToast(mContext, "给ta留点东西吧");
                            return;
                        }
                        operationPresenter.stealFromSlave(moneyView, userInfo);
                    }
                }
            });
        } else {
            // Disabled case: the gray pocket drawable is set, shaking stops, and every click only
            // shows the toast.
            moneyView.setBackground(mContext.getDrawable(R.drawable.game_pocket_disable));
            moneyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ToastUtil.showToast(mContext, "给ta留点东西吧");
                }
            });
            moneyView.stopShake();
        }
    }

    /**
     * Same as the base: the unlocked buttons become login-helper and run-away buttons.
     */
    @Override
    public void bindActionButtons(SlaveUserInfo userInfo) {
        super.bindActionButtons(userInfo);
    }
}
