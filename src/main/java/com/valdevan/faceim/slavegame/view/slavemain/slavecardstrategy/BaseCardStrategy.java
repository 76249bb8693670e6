/*
 * Shared base for the strategies that fill one pager card holder with a user's game data. The
 * constructor keeps the context, holder and both presenters, and hides all three card sections so
 * each subclass's bindCard shows only its own. A subclass stores userInfo and points nameView at
 * its name text before it calls setupNameEditor. behavior arrives separately through setBehavior
 * and is read by click listeners only when a click happens.
 */
package com.valdevan.faceim.slavegame.view.slavemain.slavecardstrategy;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valdevan.faceim.slavegame.R;
import com.valdevan.faceim.slavegame.data.SlaveUserInfo;
import com.valdevan.faceim.slavegame.view.basepresenter.slavepresent.operation.SlaveOperationContract;
import com.valdevan.faceim.slavegame.view.basepresenter.slavepresent.query.SlaveQueryContract;
import com.valdevan.faceim.slavegame.view.slavemain.cardholder.SlaveMainPagerCardViewHolder;

public abstract class BaseCardStrategy {
    /**
     * Each bindCard overwrites this field, so listeners that read the field rather than a captured
     * parameter act on the user bound most recently.
     */
    SlaveUserInfo userInfo;
    protected Context mContext;
    protected TextView nameView;
    SlaveMainPagerCardViewHolder cardHolder;
    SlaveQueryContract.Presenter queryPresenter;
    SlaveOperationContract.Presenter operationPresenter;
    /**
     * Set through setBehavior and may still be null when a card is bound, which the name listener
     * in setupNameEditor allows for.
     */
    ICardBehavior behavior;

    BaseCardStrategy(Context context,
                     SlaveMainPagerCardViewHolder cardHolder,
                     SlaveQueryContract.Presenter queryPresenter,
                     SlaveOperationContract.Presenter operationPresenter) {
        this.queryPresenter = queryPresenter;
        this.operationPresenter = operationPresenter;
        this.mContext = context;
        this.cardHolder = cardHolder;
        // All three sections start hidden; each strategy makes its own section visible in
        // bindCard.
        cardHolder.deblockingEmptyItem.setVisibility(View.GONE);
        cardHolder.workOverItem.setVisibility(View.GONE);
        cardHolder.restItem.setVisibility(View.GONE);
    }

    /**
     * The application context keeps the load from being tied to an activity's lifecycle. The
     * default portrait shows until the image arrives, and the result is cropped to a circle.
     */
    void loadAvatar(ImageView image, String url) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.global_default_portrait)
                .circleCrop();
        Glide.with(mContext.getApplicationContext())
                .load(url)
                .apply(options)
                .into(image);
    }

    /**
     * Needs nameView and userInfo set first. The editor icon is added every time, then removed
     * again together with the click listener when the user is not the login account's slave.
     */
    void setupNameEditor() {
        nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getDrawable(R.drawable.game_name_editor), null);
        if (userInfo.isLoginAccountSlave()) {
            nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (behavior != null)
                        behavior.onEditName(userInfo);
                }
            });
        } else {
            nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            nameView.setOnClickListener(null);
        }
    }

    /**
     * Reuses the unlocked holder's release and show buttons as login-helper and run-away buttons.
     * Their listeners capture the userInfo parameter, not the field, and call behavior directly,
     * so setBehavior must have run before a click.
     */
    protected void bindActionButtons(SlaveUserInfo userInfo) {
        cardHolder.unlockedHolder.moneyPocket.setVisibility(View.GONE);
        cardHolder.unlockedHolder.workingButtonGroup.setVisibility(View.VISIBLE);
        cardHolder.unlockedHolder.workNameList.setVisibility(View.GONE);
        cardHolder.unlockedHolder.buyButton.setVisibility(View.GONE);
        cardHolder.unlockedHolder.releaseButton.setText(mContext.getResources().getString(R.string.slave_login_account_helper));
        cardHolder.unlockedHolder.releaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                behavior.onLoginHelper(userInfo);
            }
        });
        cardHolder.unlockedHolder.showButton.setText(mContext.getResources().getString(R.string.slave_run_away));
        cardHolder.unlockedHolder.showButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                behavior.onRunAway(userInfo);
            }
        });
    }
}
