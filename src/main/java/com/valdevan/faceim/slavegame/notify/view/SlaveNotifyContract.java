/*
 * Pairs the notification screen's view, which shows a list, with its presenter, which loads it.
 */
package com.valdevan.faceim.slavegame.notify.view;

import com.valdevan.faceim.service.socket.entity.GameNotifyMsg;
import com.valdevan.faceim.slavegame.base.BasePresenter;
import com.valdevan.faceim.slavegame.base.BaseView;

import java.util.List;

public class SlaveNotifyContract {
    interface View extends BaseView<Presenter> {
        void showNotifications(List<GameNotifyMsg> notifications);
    }

    interface Presenter extends BasePresenter {
        void loadNotifications();
    }
}
