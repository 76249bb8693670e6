/*
 * Callbacks that a card strategy fires on user clicks; each one receives the user whose card was
 * clicked.
 */
package com.valdevan.faceim.slavegame.view.slavemain.slavecardstrategy;

import com.valdevan.faceim.slavegame.data.SlaveUserInfo;

public interface ICardBehavior {
    void onEditName(SlaveUserInfo userInfo);

    void onShow(SlaveUserInfo userInfo);

    void onRunAway(SlaveUserInfo userInfo);

    void onLoginHelper(SlaveUserInfo userInfo);
}
