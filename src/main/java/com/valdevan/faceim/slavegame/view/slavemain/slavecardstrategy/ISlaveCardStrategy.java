/*
 * Contract that every card strategy implements: bind a user's card, rebind its action buttons, and
 * accept click callbacks.
 */
package com.valdevan.faceim.slavegame.view.slavemain.slavecardstrategy;

import com.valdevan.faceim.slavegame.data.SlaveUserInfo;

public interface ISlaveCardStrategy {
    void bindCard(SlaveUserInfo userInfo);
    void bindActionButtons(SlaveUserInfo userInfo);
    void setBehavior(ICardBehavior behavior);
}
