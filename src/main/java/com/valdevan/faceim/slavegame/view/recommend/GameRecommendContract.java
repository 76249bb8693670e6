/*
 * Pairs the recommend screen's View, which adds nothing to BaseView, with a Presenter that
 * supplies the recommend list and tells whether one user is recommended.
 */
package com.valdevan.faceim.slavegame.view.recommend;

import com.valdevan.faceim.slavegame.base.BasePresenter;
import com.valdevan.faceim.slavegame.base.BaseView;
import com.valdevan.faceim.slavegame.data.SlaveUserInfo;

import java.util.ArrayList;

public class GameRecommendContract {

    interface View extends BaseView<Presenter> {

    }

    interface Presenter extends BasePresenter {
        ArrayList<SlaveUserInfo> getRecommendList();
        boolean isRecommended(SlaveUserInfo mSlave);
    }

}
