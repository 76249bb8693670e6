/*
 * Renders an unlocked slot that holds no slave: a placeholder avatar and two fixed prompt lines,
 * with the work image, money pocket, work name list and work state view hidden. Its two buttons
 * become shortcuts, one starting the camera arrest flow and one opening the bazaar with the
 * player's cash. bindActionButtons adds nothing, so the card looks the same whoever is logged in.
 */
package com.valdevan.faceim.slavegame.view.slavemain.slavecardstrategy;

import android.content.Context;
import android.view.View;

import com.valdevan.faceim.service.game.SlaveGameService;
import com.valdevan.faceim.slavegame.R;
import com.valdevan.faceim.slavegame.context.SlaveGameContext;
import com.valdevan.faceim.slavegame.data.SlaveUserInfo;
import com.valdevan.faceim.slavegame.view.basepresenter.slavepresent.operation.SlaveOperationContract;
import com.valdevan.faceim.slavegame.view.basepresenter.slavepresent.query.SlaveQueryContract;
import com.valdevan.faceim.slavegame.view.slavemain.SlaveHomePageUiHelper;
import com.valdevan.faceim.slavegame.view.slavemain.cardholder.SlaveMainPagerCardViewHolder;
import com.valdevan.faceim.slavegame.view.slavemain.cardholder.SlaveUnlockedViewHolder;

public class UnlockEmptyStrategy extends BaseCardStrategy implements ISlaveCardStrategy{

    UnlockEmptyStrategy(Context context, SlaveMainPagerCardViewHolder cardHolder,
                        SlaveQueryContract.Presenter queryPresenter,
                        SlaveOperationContract.Presenter operationPresenter) {
        super(context, cardHolder, queryPresenter, operationPresenter);
    }

    @Override
    public void bindCard(SlaveUserInfo slaveInfo) {
        this.userInfo = slaveInfo;

        // Shows the unlocked layout and hides the other item, the same pair of visibility calls
        // the working card makes.
        cardHolder.workOverItem.setVisibility(View.VISIBLE);
        cardHolder.deblockingEmptyItem.setVisibility(View.GONE);
        SlaveUnlockedViewHolder unlockedHolder = cardHolder.unlockedHolder;

        // nameView is pointed at the name text before setupNameEditor runs, so the editor setup
        // applies to this view.
        nameView = unlockedHolder.nameText;
        setupNameEditor();
        unlockedHolder.nameText.setText("没有人替你干活赚取金币啦");
        unlockedHolder.nameText.setMaxEms(14);
        unlockedHolder.valveText.setText("赶紧去佣人市场买一个吧");
        // Drops any click listener on the name view, including one setupNameEditor may have set,
        // so the prompt text does nothing when tapped.
        nameView.setOnClickListener(null);
        unlockedHolder.workingStateText.setText("");
        unlockedHolder.workingImage.setVisibility(View.GONE);
        unlockedHolder.moneyPocket.setVisibility(View.GONE);
        unlockedHolder.workingButtonGroup.setVisibility(View.VISIBLE);
        unlockedHolder.workNameList.setVisibility(View.GONE);
        unlockedHolder.workStateView.setVisibility(View.GONE);
        unlockedHolder.avatarIcon.setImageDrawable(mContext.getDrawable(R.drawable.game_slave_empty));

        // The release button is reused here as the scan-to-arrest button, with a yellow background
        // instead of its usual look.
        unlockedHolder.releaseButton.setText(mContext.getResources().getString(R.string.slave_scan_arrest_one));
        unlockedHolder.releaseButton.setBackground(mContext.getDrawable(R.drawable.slave_card_yellow_button_bg_style));
        unlockedHolder.releaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SlaveHomePageUiHelper.startCameraArrest(mContext);
            }
        });

        unlockedHolder.showButton.setText(mContext.getResources().getString(R.string.slave_bazaar));
        unlockedHolder.showButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cash is read when the button is tapped, not when the card is bound, so the
                // bazaar gets the balance current at that moment.
                SlaveGameService.getInstance().openBazaar(mContext, SlaveGameContext.getInstance().getCash());
            }
        });
    }

    @Override
    public void setBehavior(ICardBehavior behavior) {
        this.behavior = behavior;
    }

    @Override
    public void bindActionButtons(SlaveUserInfo slaveInfo) {
    }
}
