/*
 * Defines the view and presenter pair for querying slave-game data. The presenter fetches slave
 * lists, a user's profile and selling prices. Results go back through the view's three display
 * callbacks: a whole list, a page with a has-next flag, or a single user.
 */
package com.valdevan.faceim.slavegame.view.basepresenter.slavepresent.query;

import com.valdevan.faceim.context.protocol.ILoadingView;
import com.valdevan.faceim.service.im.user.User;
import com.valdevan.faceim.slavegame.base.BasePresenter;
import com.valdevan.faceim.slavegame.base.BaseView;
import com.valdevan.faceim.slavegame.data.SlaveUserInfo;
import com.valdevan.faceim.slavegame.datastrategy.store.AbsStoreStrategy;
import com.valdevan.faceim.slavegame.view.basepresenter.ISellingPriceCbc;

import java.util.List;

public class SlaveQueryContract {

    public interface View extends BaseView<Presenter> {

        void showSlavesPage(List<SlaveUserInfo> page, boolean hasNext);

        void showSlaves(List<SlaveUserInfo> slaveUserInfoList);

        void showUserInfo(SlaveUserInfo userInfo);

    }

    public interface Presenter extends BasePresenter {

        void bindStoreStrategy(AbsStoreStrategy absStoreStrategy);

        void loadUserInfo(long uid , boolean refresh, ILoadingView loadingView);

        void addUsers(List<User> users);;

        /**
         * The implementation writes the fetched prices onto slaves. When a callback is given, the
         * callback receives the updated list instead of the view.
         */
        void loadSellingPrices(List<Long> uids,
                               List<SlaveUserInfo> slaves,
                               boolean isPage,
                               ISellingPriceCbc iSellingPriceCbc);

        void loadSlaves(boolean refresh, long uid);
    }
}
