/*
 * Pairs a rank view with its presenter. The presenter loads property ranks, price ranks or harvest
 * state, and answers through the view's show methods or through showLoadError.
 */
package com.valdevan.faceim.slavegame.slavegamerank;

import com.valdevan.faceim.slavegame.base.BasePresenter;
import com.valdevan.faceim.slavegame.base.BaseView;
import com.valdevan.faceim.slavegame.slavegamerank.data.SlaveGameRankData;

import java.util.List;

public class SlaveRankContract {

    public interface View extends BaseView<Presenter> {

        /**
         * rankSelf is the current user's entry, passed apart from the list so it can be shown on
         * its own.
         */
        void showPropertyRanks(List<SlaveGameRankData> ranks, SlaveGameRankData rankSelf);
        void showPriceRanks(List<SlaveGameRankData> ranks, SlaveGameRankData rankSelf);
        void showHarvestState(List<SlaveGameRankData> data);
        void showLoadError();
    }

    public interface Presenter extends BasePresenter {
        void loadPropertyRanks();
        void loadPriceRanks();
        void queryHarvestState(List<SlaveGameRankData> rankList);
    }

}
