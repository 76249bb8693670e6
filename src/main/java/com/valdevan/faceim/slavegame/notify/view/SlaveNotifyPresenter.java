/*
 * Presenter for the notification screen. Its constructor registers it with the view at once.
 * loadNotifications reads every stored notification on a pool thread, reverses the stored order,
 * and passes the list to the view only when a user is logged in. Before doing so, it updates the
 * unread count for that user with a false flag.
 */
package com.valdevan.faceim.slavegame.notify.view;

import android.content.Context;

import com.valdevan.faceim.service.im.user.User;
import com.valdevan.faceim.service.log.Log;
import com.valdevan.faceim.service.login.LoginApiService;
import com.valdevan.faceim.service.socket.entity.GameNotifyMsg;
import com.valdevan.faceim.service.threadpool.ThreadPoolService;
import com.valdevan.faceim.slavegame.notify.data.GameNotifyDataService;

import java.util.Collections;
import java.util.List;

public class SlaveNotifyPresenter implements SlaveNotifyContract.Presenter {
    public static final int RESULT_CODE_FIRST = 100;
    public static final int RESULT_CODE_SECOND = 101;
    private static final String TAG = "SlaveNotifyPresenter";
    private SlaveNotifyContract.View view;

    SlaveNotifyPresenter(SlaveNotifyContract.View view,
                                Context context) {
        this.view = view;
        // Calling start here is what gives the view its presenter, so the view must be ready to
        // accept it during construction.
        start();
    }

    @Override
    public void start() {
        view.setPresenter(this);
    }

    @Override
    public void loadNotifications() {
        ThreadPoolService.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                List<GameNotifyMsg> msgs = GameNotifyDataService.getInstance().loadAllNotifies();
                // Reverses the list returned by the data service in place before display.
                Collections.reverse(msgs);

                User user = LoginApiService.getInstance().getCurrentUser();
                // With no logged-in user, the view is never called, so the screen keeps its empty
                // state.
                if (null != user) {
                    GameNotifyDataService.getInstance().updateUnreadCount(
                            false, user.getUid());
                    Log.d(TAG, "msg size = " + msgs.size ());
                    view.showNotifications(msgs);
                }
            }
        });
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }
}
