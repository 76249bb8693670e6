/*
 * Binds the rest section for a resting user, showing the value, avatar, name, rest description and
 * name editor. The login account's slave gets punishment, release and do-work buttons, each sent
 * through the operation presenter. Any other user gets a buy button that calls catchSlave.
 * bindActionButtons can later swap both groups for a login group whose helper and run-away buttons
 * call behavior.
 */
package com.valdevan.faceim.slavegame.view.slavemain.slavecardstrategy;

import com.valdevan.faceim.style.dialog.ImageTipsDialog;
import android.content.Context;
import android.view.View;

import com.valdevan.faceim.slavegame.R;
import com.valdevan.faceim.slavegame.data.SlaveUserInfo;
import com.valdevan.faceim.slavegame.utils.TimeUtils;
import com.valdevan.faceim.slavegame.view.basepresenter.slavepresent.operation.SlaveOperationContract;
import com.valdevan.faceim.slavegame.view.basepresenter.slavepresent.query.SlaveQueryContract;
import com.valdevan.faceim.slavegame.view.slavemain.cardholder.SlaveMainPagerCardViewHolder;
import com.valdevan.faceim.slavegame.view.slavemain.cardholder.SlaveRestCardHolder;
import com.valdevan.faceim.style.CommonStyle;
import com.valdevan.faceim.style.dialog.CommonDialogManager;
import com.valdevan.faceim.style.dialog.DoubleButtonImageDialog;

import java.util.Iterator;

class SlaveRestStrategy extends BaseCardStrategy implements ISlaveCardStrategy {
    /**
     * The holder's rest section, cached once; the other methods work on this same object.
     */
    private final SlaveRestCardHolder restHolder;

    SlaveRestStrategy(Context mContext, SlaveOperationContract.Presenter operationPresenter,
                      SlaveQueryContract.Presenter queryPresenter, SlaveMainPagerCardViewHolder cardHolder) {
        super(mContext, cardHolder, queryPresenter, operationPresenter);
        this.restHolder = this.cardHolder.restHolder;
        // nameView is set here and again in bindCard, so setupNameEditor always has it.
        nameView = restHolder.nameText;
    }

    @Override
    public void bindCard(final SlaveUserInfo userInfo) {
        this.userInfo = userInfo;
        // Shows the rest section and hides the login group, which bindActionButtons may have left
        // visible on an earlier bind.
        cardHolder.restItem.setVisibility(View.VISIBLE);
        restHolder.loginButtonGroup.setVisibility(View.GONE);
        restHolder.buttonGroup.setVisibility(View.VISIBLE);
        String valueStr = mContext.getResources().getString(R.string.slave_card_value);
        restHolder.valveText.setText(String.format(valueStr, String.valueOf(userInfo.getPrice())));
        nameView = cardHolder.restHolder.nameText;
        loadAvatar(restHolder.avatarIcon, userInfo.base.avt_url);
        restHolder.descriptionText.setVisibility(View.VISIBLE);
        restHolder.descriptionText.setText(mContext.getResources().getString(R.string.slave_card_rest));
        if (userInfo.isLoginAccountSlave()) {
            cardHolder.restHolder.buyButton.setVisibility(View.VISIBLE);
            restHolder.buttonGroup.setVisibility(View.GONE);
        } else {
            cardHolder.restHolder.buyButton.setVisibility(View.GONE);
            restHolder.buttonGroup.setVisibility(View.VISIBLE);
        }
        restHolder.buttonGroup.setVisibility(View.VISIBLE);
        restHolder.buyButton.setVisibility(View.GONE);
        nameView.setText(userInfo.getNickName());
        // Runs after nameView and userInfo are set, since it reads both.
        super.setupNameEditor();
        // bindOwnedButtons and bindNotOwnedButtons each set the buy button and button group
        // visibility again, so the branch taken here decides which of them shows.
        if (userInfo.isLoginAccountSlave())
            bindOwnedButtons(userInfo);
        else
            bindNotOwnedButtons(userInfo);
    }

    /**
     * Another user's card: the button group is hidden, and the buy button catches the user through
     * the operation presenter.
     */
    private void bindNotOwnedButtons(final SlaveUserInfo userInfo) {
        restHolder.buttonGroup.setVisibility(View.GONE);
        restHolder.buyButton.setVisibility(View.VISIBLE);
        restHolder.buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonStyle.animateClick(restHolder.buyButton, mContext);
                operationPresenter.catchSlave(mContext, userInfo);
            }
        });
    }

    /**
     * The login account's slave: the button group shows with the punishment, release and do-work
     * actions.
     */
    private void bindOwnedButtons(final SlaveUserInfo userInfo) {
        cardHolder.restHolder.buyButton.setVisibility(View.GONE);
        restHolder.buttonGroup.setVisibility(View.VISIBLE);
        restHolder.punishmentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String punishTemplate = mContext.getResources().getString(R.string.slave_punishment);
                SlaveUserInfo.WorkConf punishConf = null;
                // Takes the first config whose type is 2; any later match is ignored.
                Iterator<SlaveUserInfo.WorkConf> it = userInfo.getWorkConfigLists().iterator();
                // the punishment is the work config of type 2
                while (true) {
                    if (it.hasNext()) {
                        SlaveUserInfo.WorkConf conf = it.next();
                        if (conf.type == 2) {
                            punishConf = conf;
                            break;
                        }
                    } else {
                        break;
                    }
                }
                // If there is no type-2 config, the click does nothing and no dialog appears.
                if (punishConf == null) {
                    return;
                }
                // The absolute price_ratio is divided by 1000 and shown as a whole percent,
                // truncated. For example, -250 becomes 0.25, then 25, shown as 25%, and 1234 gives
                // 123%.
                int ratioPercent = (int) ((Math.abs(punishConf.price_ratio) / 1000.0d) * 100.0d);
                String text = String.format(punishTemplate,
                        punishConf.title,
                        userInfo.getNickName(),
                        TimeUtils.formatDuration(((long) punishConf.work_time) * 1000,
                                0,
                                5),
                        ratioPercent + "%");
                int imgRes = R.drawable.slave_game_dialog_warning;
                DoubleButtonImageDialog.OnImageDialogConfirmClkLsn sl = new DoubleButtonImageDialog.OnImageDialogConfirmClkLsn() {
                    @Override
                    public void onConfirm() {
                        // Starts work of type 2, the same type as the punishment config. It reads
                        // the field userInfo at confirm time rather than the captured parameter.
                        operationPresenter.startWork(2, SlaveRestStrategy.this.userInfo);
                    }
                };
                CommonDialogManager.showDoubleButtonImageDialog(mContext, "惩罚",
                        text, imgRes, sl);
            }
        });
        restHolder.releaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonStyle.animateClick(restHolder.releaseButton,
                        mContext);
                // A missing game record shows 0 as the release amount; the release itself runs
                // only on confirm.
                int money = userInfo.game == null ? 0 : userInfo.game.price;
                String warnStr = String.format(mContext.getResources().getString(R.string.slave_release_slave_tips), userInfo.getNickName(), String.valueOf(money));
                CommonDialogManager.showImageTipsDialog(mContext,
                        warnStr,
                        mContext.getResources().
                                getString(R.string.slave_release),
                        R.drawable.slave_game_dialog_warning,
                        new ImageTipsDialog.OnConfirmDialogBtnClkLsn() {
                    @Override
                    public void onConfirm() {
                        operationPresenter.releaseSlave(userInfo, true);
                    }

                    @Override
                    public void onDismiss() {
                    }
                });
            }
        });
        restHolder.doWorkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 1 here, where the punishment path passes type 2; no confirmation is asked.
                operationPresenter.startWork(1, SlaveRestStrategy.this.userInfo);
            }
        });
    }


    @Override
    public void setBehavior(ICardBehavior behavior) {
        this.behavior = behavior;
    }

    /**
     * Switches the card to the login group by hiding both other button controls. The helper and
     * run-away clicks call behavior with the field userInfo, so setBehavior must have run before a
     * click.
     */
    @Override
    public void bindActionButtons(SlaveUserInfo userInfo) {
        restHolder.buttonGroup.setVisibility(View.GONE);
        cardHolder.restHolder.buyButton.setVisibility(View.GONE);
        restHolder.loginButtonGroup.setVisibility(View.VISIBLE);
        restHolder.helperButton.setVisibility(View.VISIBLE);
        restHolder.helperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                behavior.onLoginHelper(SlaveRestStrategy.this.userInfo);
            }
        });
        restHolder.runawayButton.setVisibility(View.VISIBLE);
        restHolder.runawayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                behavior.onRunAway(SlaveRestStrategy.this.userInfo);
            }
        });
    }



}
