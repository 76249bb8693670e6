/*
 * Renders the card of a slave that is doing a job: the job image and title, nickname, price and
 * avatar. The buttons depend on whose slave it is. For a slave of the logged-in account, a release
 * button opens a confirmation dialog, and only its confirm action calls
 * operationPresenter.releaseSlave. For any other slave the button group is hidden and a buy button
 * calls catchSlave. The show button hands the slave to behavior.onShow, so setBehavior must have
 * been called before the user taps it.
 */
package com.valdevan.faceim.slavegame.view.slavemain.slavecardstrategy;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valdevan.faceim.service.log.Log;
import com.valdevan.faceim.slavegame.R;
import com.valdevan.faceim.slavegame.data.SlaveUserInfo;
import com.valdevan.faceim.slavegame.view.basepresenter.slavepresent.operation.SlaveOperationContract;
import com.valdevan.faceim.slavegame.view.basepresenter.slavepresent.query.SlaveQueryContract;
import com.valdevan.faceim.slavegame.view.slavemain.cardholder.SlaveMainPagerCardViewHolder;
import com.valdevan.faceim.slavegame.view.slavemain.cardholder.SlaveUnlockedViewHolder;
import com.valdevan.faceim.style.CommonStyle;
import com.valdevan.faceim.style.dialog.CommonDialogManager;

public class WorkingStrategy extends BaseCardStrategy implements ISlaveCardStrategy{

    private static final String TAG = "WorkingStrategy";

    WorkingStrategy(Context context, SlaveMainPagerCardViewHolder cardHolder,
                    SlaveQueryContract.Presenter queryPresenter, SlaveOperationContract.Presenter operationPresenter) {
        super(context, cardHolder, queryPresenter, operationPresenter);
    }

    @Override
    public void bindCard(final SlaveUserInfo slaveInfo) {
        this.userInfo = slaveInfo;
        // Hides the empty-slot item and shows the unlocked layout that the rest of this method
        // fills.
        cardHolder.deblockingEmptyItem.setVisibility(View.GONE);
        cardHolder.workOverItem.setVisibility(View.VISIBLE);
        final SlaveUnlockedViewHolder unlockedHolder = cardHolder.unlockedHolder;
        unlockedHolder.workingButtonGroup.setVisibility(View.VISIBLE);
        unlockedHolder.workNameList.setVisibility(View.GONE);
        unlockedHolder.leftTimeText.setVisibility(View.VISIBLE);
        unlockedHolder.workStateView.setVisibility(View.VISIBLE);
        unlockedHolder.workingImage.setVisibility(View.VISIBLE);
        // slaveInfo.work is read without a null check, so a working card needs its work data;
        // loadWorkImage circle-crops the image.
        loadWorkImage(unlockedHolder.workingImage, slaveInfo.work.work_image);
        unlockedHolder.moneyPocket.setVisibility(View.GONE);

        String workingStateTips = String.format(mContext.getResources().getString(R.string.slave_card_working_state_working), slaveInfo.work.work_title);
        unlockedHolder.workingStateText.setText(workingStateTips);

        nameView = unlockedHolder.nameText;
        unlockedHolder.nameText.setText(slaveInfo.getNickName());
        String valve = mContext.getResources().getString(R.string.slave_card_value);
        // The price is turned into a String before formatting, so the resource's placeholder is
        // filled as text.
        unlockedHolder.valveText.setText(String.format(valve, String.valueOf(slaveInfo.getPrice())));
        loadAvatar(unlockedHolder.avatarIcon, slaveInfo.base.avt_url);

        if (slaveInfo.isLoginAccountSlave()) {
            unlockedHolder.buyButton.setVisibility(View.GONE);
            unlockedHolder.releaseButton.setBackground(mContext.getDrawable(R.drawable.slave_card_gray_button_bg_style));
            unlockedHolder.releaseButton.setText(mContext.getResources().getString(R.string.slave_release));
            unlockedHolder.releaseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonStyle.playClickAnimation(unlockedHolder.releaseButton, mContext);

                    // The release price is read at tap time and falls back to 0 when the game data
                    // is absent, so the tip then shows 0 instead of failing.
                    int price;
                    if (slaveInfo.game == null) {
                        price = 0;
                    } else {
                        price = slaveInfo.game.price;
                    }
                    String text = String.format(mContext.getResources().getString(R.string.slave_release_slave_tips), slaveInfo.getNickName(), String.valueOf(price));
                    String title = mContext.getResources().getString(R.string.slave_release);
                    CommonDialogManager.showDoubleButtonImageDialog(mContext, title, text, R.drawable.slave_game_dialog_warning, () -> operationPresenter.releaseSlave(slaveInfo, true));
                }
            });
        } else {
            // Undoes the visibility set at the top of the method, leaving the buy button as the
            // only action on another account's slave.
            unlockedHolder.workingButtonGroup.setVisibility(View.GONE);
            unlockedHolder.workNameList.setVisibility(View.GONE);
            unlockedHolder.buyButton.setVisibility(View.VISIBLE);
            unlockedHolder.buyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonStyle.playClickAnimation(unlockedHolder.buyButton, mContext);
                    operationPresenter.catchSlave(mContext, slaveInfo);
                }
            });

        }
        unlockedHolder.showButton.setText(mContext.getResources().getString(R.string.slave_show));
        unlockedHolder.showButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonStyle.playClickAnimation(unlockedHolder.showButton, mContext);
                // behavior is read when the button is tapped, so the last value passed to
                // setBehavior is the one that receives the event.
                behavior.onShow(slaveInfo);
            }
        });

        // Runs after nameView and its text are set for this slave.
        setupNameEditor();
    }

    private void loadWorkImage(ImageView workImage, String url) {
        Log.d(TAG, "work url = " + url);
        // The placeholder image shows until the download finishes; Glide is given the application
        // context, so the request is not tied to an activity's lifecycle.
        RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.game_slave_xijiao).circleCrop();
        Glide.with(mContext.getApplicationContext())
                .load(url)
                .apply(requestOptions)
                .into(workImage);
    }

    @Override
    public void setBehavior(ICardBehavior behavior) {
        this.behavior = behavior;
    }

    @Override
    public void bindActionButtons(SlaveUserInfo slaveInfo) {
        // Keeps the base class's action-button binding unchanged for working cards.
        super.bindActionButtons(slaveInfo);
    }
}
