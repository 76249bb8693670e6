/*
 * Singleton that stores game notifications and keeps a per-user unread count and last local
 * sequence in shared preferences, keyed by the current login uid, which is 0 when nobody is logged
 * in. Notifications arrive from GameNotifyDataHelper through saveNotify or from the socket through
 * noticeListener. Both paths write the message row and its params, increment the count and report
 * the new total to the single registered ISlaveNotifyChangeListener. Socket notices are ignored
 * until setContext has been given a non-null context.
 */
package com.valdevan.faceim.slavegame.notify.data;

import android.content.Context;

import com.valdevan.faceim.service.game.ISlaveNotifyChangeListener;
import com.valdevan.faceim.service.log.Log;
import com.valdevan.faceim.service.login.LoginApiService;
import com.valdevan.faceim.service.sharedpreferences.SharedPreferencesService;
import com.valdevan.faceim.service.socket.SocketService;
import com.valdevan.faceim.service.socket.entity.GameNotifyMsg;
import com.valdevan.faceim.service.socket.entity.GameNotifyParam;
import com.valdevan.faceim.service.socket.listener.IOnGameNoticeListener;

import java.util.List;

public class GameNotifyDataService {
    private Context context;

    private static final String TAG = "GameNotifyDataService";

    private final static GameNotifyDataService INSTANCE = new GameNotifyDataService();

    private GameNotifyDataService() {
    }

    public static GameNotifyDataService getInstance() {
        return INSTANCE;
    }

    private ISlaveNotifyChangeListener changeListener;

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Increments the unread count for the current uid, then reports getUnreadCount to the listener
     * if one is set.
     */
    public void saveNotify(GameNotifyMsg gameNotifyMsg) {
        GameNotifyDatabase.insert(gameNotifyMsg);
        GameNotifyDatabase.insertParams(gameNotifyMsg.params);
        updateUnreadCount(true, getCurrentUid());
        if (changeListener != null) {
            changeListener.onUnreadCountChanged(getUnreadCount());
        }
    }

    /**
     * All message rows are written first, then the params of each message. The stored unread count
     * is left unchanged, and the listener only receives the current value.
     */
    public void saveNotifies(List<GameNotifyMsg> gameNotifyMsgs) {
        GameNotifyDatabase.insert(gameNotifyMsgs);
        for (GameNotifyMsg gameNotifyMsg :gameNotifyMsgs) {
            GameNotifyDatabase.insertParams(gameNotifyMsg.params);
        }
        if (changeListener != null) {
            changeListener.onUnreadCountChanged(getUnreadCount());
        }
    }

    /**
     * Params are fetched by seq with one query per message.
     */
    public List<GameNotifyMsg> loadAllNotifies() {
        List<GameNotifyMsg> allGameNotifyMsgs = GameNotifyDatabase.getAll();
        for (GameNotifyMsg gameNotifyMsg :allGameNotifyMsgs) {
            List<GameNotifyParam> notifyParams = GameNotifyDatabase.loadAllParamSeq(gameNotifyMsg.notifyMsgSeq);
            Log.d(TAG, "notifyParams size = " + notifyParams.size());
            gameNotifyMsg.params = notifyParams;
        }

        return allGameNotifyMsgs;
    }

    /**
     * The new listener immediately receives the current count; passing null stops notifications.
     */
    public void setChangeListener(ISlaveNotifyChangeListener changeListener) {
        this.changeListener = changeListener;
        if (changeListener != null) {
            changeListener.onUnreadCountChanged(getUnreadCount());
        }
    }

    /**
     * Removing the same listener instance first lets this be called more than once without adding
     * it twice.
     */
    public void registerSocketListener() {
        SocketService.getInstance().removeGameNoticeListener(noticeListener);
        SocketService.getInstance().addGameNoticeListener(noticeListener);
    }

    private long getCurrentUid() {
        if (LoginApiService.getInstance().getCurrentUser() != null) {
            return LoginApiService.getInstance().getCurrentUser().getUid();
        } else {
            return 0;
        }
    }

    private IOnGameNoticeListener noticeListener = new IOnGameNoticeListener() {
        @Override
        public void onGameNotice(GameNotifyMsg gameNotifyMsg) {
            // Until setContext has stored a context, socket notices are dropped without being
            // saved.
            if (context == null) return;
            updateUnreadCount(true, getCurrentUid());
            GameNotifyDatabase.insert(gameNotifyMsg);
            GameNotifyDatabase.insertParams(gameNotifyMsg.params);
            if (changeListener != null) {
                changeListener.onUnreadCountChanged(getUnreadCount());
            }
        }
    };

    /**
     * Increase adds one to the stored count (2 becomes 3) without notifying, which is left to
     * callers. Decrease resets the count to 0 and notifies here. In both cases the new-information
     * flag for uid is set to isIncrease.
     */
    public void updateUnreadCount(boolean isIncrease, long uid) {
        if (isIncrease) {
            int oldUnreadCount = SharedPreferencesService.getInstance().getInt("local_message_unread_count_" + uid, 0);
            Log.d(TAG, "oldCount = " + oldUnreadCount);
            SharedPreferencesService.getInstance().putInt("local_message_unread_count_" + uid, oldUnreadCount + 1);
        } else {
            SharedPreferencesService.getInstance().putInt("local_message_unread_count_" + uid, 0);

            Log.d(TAG, "clear unread count");

            if (changeListener != null) changeListener.onUnreadCountChanged(getUnreadCount());
        }

        SharedPreferencesService.getInstance().putBoolean("is_there_any_new_information" + uid, isIncrease);
    }

    public int getUnreadCount() {
        // With no logged-in user the uid is 0, so 0 is returned instead of reading that key.
        if (getCurrentUid() > 0) {
            return SharedPreferencesService.getInstance().getInt("local_message_unread_count_" + getCurrentUid(), 0);
        } else {
            return 0;
        }
    }

    /**
     * Stored per current uid, so each account keeps its own sequence for GameNotifyDataHelper.
     */
    public void saveMaxSeq(long seq) {
        SharedPreferencesService.getInstance().putLong("local_message_max_seq" + getCurrentUid(), seq);
    }

    public long getLocalMsgSeq() {
        return SharedPreferencesService.getInstance().getLong("local_message_max_seq" + getCurrentUid());
    }

}
