/*
 * Static pass-throughs to the message and param DAOs of the database held by SlaveGameContext,
 * which each method fetches anew. Messages and params are separate tables linked only by
 * notifyMsgSeq. Single inserts and deletes touch only one table, so callers must handle params
 * themselves; loadStealTypeNotifies and deleteNotifies are the helpers that cover both sides for
 * each message.
 */
package com.valdevan.faceim.slavegame.notify.data;

import com.valdevan.faceim.service.socket.entity.GameNotifyMsg;
import com.valdevan.faceim.service.socket.entity.GameNotifyParam;
import com.valdevan.faceim.slavegame.context.SlaveGameContext;
import com.valdevan.faceim.slavegame.database.GameNotifyMsgDao;
import com.valdevan.faceim.slavegame.database.GameNotifyParamDao;
import com.valdevan.faceim.slavegame.database.SlaveDatabase;

import java.util.List;

public class GameNotifyDatabase {
    public static List<GameNotifyMsg> getAll() {
        return SlaveGameContext.getInstance().getDatabase().getNotifyMsgDao().getAll();
    }

    public static void delete(GameNotifyMsg gameNotifyMsg) {
        SlaveGameContext.getInstance().getDatabase().getNotifyMsgDao().delete(gameNotifyMsg);
    }

    /**
     * Loads messages from the DAO's steal-type query and attaches each message's params by seq,
     * with one query per message.
     */
    public static List<GameNotifyMsg> loadStealTypeNotifies() {
        GameNotifyMsgDao gameNotifyMsgDao = SlaveGameContext.getInstance().getDatabase().getNotifyMsgDao();
        List<GameNotifyMsg> notifies = gameNotifyMsgDao.queryStealType();
        for (GameNotifyMsg gameNotifyMsg: notifies) {
            List<GameNotifyParam> notifyParams = GameNotifyDatabase.loadAllParamSeq(gameNotifyMsg.notifyMsgSeq);
            gameNotifyMsg.params = notifyParams;
        }
        return notifies;
    }

    /**
     * Deletes each message along with its params by seq, using one database instance for the whole
     * list.
     */
    public static void deleteNotifies(List<GameNotifyMsg> gameNotifyMsgs) {
        SlaveDatabase database = SlaveGameContext.getInstance().getDatabase();
        GameNotifyMsgDao notifyMsgDao = database.getNotifyMsgDao();
        GameNotifyParamDao notifyParamDao = database.getNotifyParamDao();
        for (GameNotifyMsg gameNotifyMsg: gameNotifyMsgs) {
            notifyMsgDao.delete(gameNotifyMsg);
            notifyParamDao.deleteNotifyParam(gameNotifyMsg.notifyMsgSeq);
        }
    }

    /**
     * Removes only the message row with this seq; its params remain until deleteNotifyParam is
     * called with the same seq.
     */
    public static void delete(long notifyMsgSeq) {
        SlaveGameContext.getInstance().getDatabase().getNotifyMsgDao().deleteNotifyMsgBySeq(notifyMsgSeq);
    }

    public static void insert(GameNotifyMsg gameNotifyMsg) {
        SlaveGameContext.getInstance().getDatabase().getNotifyMsgDao().insert(gameNotifyMsg);
    }

    public static void insert(List<GameNotifyMsg> gameNotifyMsgs) {
        SlaveGameContext.getInstance().getDatabase().getNotifyMsgDao().insert(gameNotifyMsgs);
    }

    public static void update(GameNotifyMsg gameNotifyMsg) {
        SlaveGameContext.getInstance().getDatabase().getNotifyMsgDao().update(gameNotifyMsg);
    }

    public static List<GameNotifyParam> getAllParams() {
        return SlaveGameContext.getInstance().getDatabase().getNotifyParamDao().getAll();
    }

    /**
     * Returns every param stored under the given message seq.
     */
    public static List<GameNotifyParam> loadAllParamSeq(long notifyMsgSeq) {
        return SlaveGameContext.getInstance().getDatabase().getNotifyParamDao().loadAllParamSeq(notifyMsgSeq);
    }

    public static List<GameNotifyParam> loadParams(List<Long> notifyParamMsgSeqs) {
        return SlaveGameContext.getInstance().getDatabase().getNotifyParamDao().loadParams(notifyParamMsgSeqs);
    }

    public static void insert(GameNotifyParam param) {
        SlaveGameContext.getInstance().getDatabase().getNotifyParamDao().insert(param);
    }

    /**
     * Params are stored without touching the message table; each param's notifyMsgSeq ties it to
     * its message.
     */
    public static void insertParams(List<GameNotifyParam> params) {
        SlaveGameContext.getInstance().getDatabase().getNotifyParamDao().insert(params);
    }

    public static void delete(GameNotifyParam param) {
        SlaveGameContext.getInstance().getDatabase().getNotifyParamDao().delete(param);
    }

    public static void deleteNotifyParam(long notifyMsgSeq) {
        SlaveGameContext.getInstance().getDatabase().getNotifyParamDao().deleteNotifyParam(notifyMsgSeq);
    }

    public static void update(GameNotifyParam param) {
        SlaveGameContext.getInstance().getDatabase().getNotifyParamDao().update(param);
    }

}
