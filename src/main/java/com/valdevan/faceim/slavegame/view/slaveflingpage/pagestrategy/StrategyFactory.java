/*
 * Maps the page mode number to a strategy instance: 1 store, 2 login account, 3 host avatar and 4
 * login visitor.
 */
package com.valdevan.faceim.slavegame.view.slaveflingpage.pagestrategy;

import android.content.Context;

import com.valdevan.faceim.service.log.Log;
import com.valdevan.faceim.slavegame.view.slaveflingpage.SlaveFlingPageContract;
import com.valdevan.faceim.slavegame.view.slaveflingpage.widget.FlingViewPage;

  class StrategyFactory {
    private static final String TAG = "SlaveHomeStrategyContex";

    public static BaseSlaveFlingStrategy createStrategy(int strategyType, SlaveFlingPageContract.Presenter presenter, FlingViewPage page, Context context) {
        BaseSlaveFlingStrategy strategy;
        if (strategyType == 1) {
            strategy = new SlaveFlingStoreStrategy(presenter, page, context);
        } else if (strategyType == 3) {
            strategy = new HostAvatarFlingStrategy(presenter, page, context);
        } else if (strategyType == 2) {
            strategy = new LoginAccountFlingStrategy(presenter, page, context);
        } else if (strategyType == 4) {
            strategy = new LoginVisitorFlingStrategy(presenter, page, context);
        } else {
            // Any other value, such as 0 from an unset builder, is logged and falls back to the
            // store strategy.
            Log.d(TAG, "else create SlaveFlingStoreStrategy Object");
            strategy = new SlaveFlingStoreStrategy(presenter, page, context);
        }
        return strategy;
    }
}
