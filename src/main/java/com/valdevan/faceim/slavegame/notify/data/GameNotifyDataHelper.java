/*
 * Builds and stores locally generated game notifications for events such as buying, releasing,
 * starting work, punishment, running away and harvesting. Each method takes a new sequence number
 * derived from GameNotifyDataService's stored value. It fills a GameNotifyMsg with a signed cash
 * change, a type flag and a template that SlaveGameContext looks up by event id, then attaches
 * GameNotifyParam entries that share that sequence. Saving goes through saveNotify, which writes
 * the message and its params and increments the unread count. saveMaxSeq then records the sequence
 * so the next call steps down from it.
 */
package com.valdevan.faceim.slavegame.notify.data;

import com.valdevan.faceim.service.socket.entity.GameNotifyMsg;
import com.valdevan.faceim.service.socket.entity.GameNotifyParam;
import com.valdevan.faceim.slavegame.context.SlaveGameContext;
import com.valdevan.faceim.slavegame.data.SlaveUserInfo;
import com.valdevan.faceim.slavegame.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class GameNotifyDataHelper {
    public static void notifyGameBought(SlaveUserInfo slaveUserInfo) {
        GameNotifyMsg gameNotifyMsg = new GameNotifyMsg();
        // A stored value of 0 is treated as no earlier local message, so the first seq is minus
        // the current time in ms. Later calls go one lower, for example -T and then -T-1, which
        // keeps each local seq distinct from the one before.
        long seq = GameNotifyDataService.getInstance().getLocalMsgSeq();
        if (seq == 0) seq = -System.currentTimeMillis();
        else seq -= 1;
        gameNotifyMsg.notifyMsgSeq = seq;
        // A missing game counts as price 0. The message stores the negated price while the text
        // keeps the price as stored, so a price of 300 gives changedCash -300 and text "300".
        long changedCash = slaveUserInfo.game == null ? 0 : slaveUserInfo.game.price;
        gameNotifyMsg.changedCash = -changedCash;
        gameNotifyMsg.notifyMsgType = 0;
        gameNotifyMsg.template = SlaveGameContext.getInstance().getEventMessage(-1001);
        List<GameNotifyParam> params = new ArrayList<>();

        // The name param carries a highlight color and a profile link built from the user's uid.
        // Every param copies the message seq, which is how loadAllParamSeq finds them again.
        GameNotifyParam param1 = new GameNotifyParam();
        param1.notifyMsgSeq = seq;
        param1.text = slaveUserInfo.getNickName();
        param1.color = "#FFF738";
        param1.index = 0;
        param1.link = "valdevan://game/profile?uid=" + slaveUserInfo.base.uid;
        params.add(param1);

        GameNotifyParam param2 = new GameNotifyParam();
        param2.notifyMsgSeq = seq;
        param2.index = 2;
        param2.text = String.valueOf(changedCash);
        params.add(param2);
        gameNotifyMsg.params = params;

        // saveNotify runs before saveMaxSeq, so the seq is recorded only after the message has
        // been written.
        GameNotifyDataService.getInstance().saveNotify(gameNotifyMsg);

        GameNotifyDataService.getInstance().saveMaxSeq(seq);
    }

    public static void notifyGameReleased(SlaveUserInfo slaveUserInfo) {
        GameNotifyMsg gameNotifyMsg = new GameNotifyMsg();
        long seq = GameNotifyDataService.getInstance().getLocalMsgSeq();
        if (seq == 0) seq = -System.currentTimeMillis();
        else seq -= 1;
        gameNotifyMsg.notifyMsgSeq = seq;
        // The price is negated as in a purchase. The text uses the absolute value, so -300 and 300
        // both display "300", and it sits at index 1 rather than 2.
        gameNotifyMsg.changedCash = -slaveUserInfo.game.price;
        gameNotifyMsg.notifyMsgType = 1;
        gameNotifyMsg.template = SlaveGameContext.getInstance().getEventMessage(1001);
        List<GameNotifyParam> params = new ArrayList<>();

        GameNotifyParam param1 = new GameNotifyParam();
        param1.notifyMsgSeq = seq;
        param1.text = slaveUserInfo.getNickName();
        param1.color = "#FFF738";
        param1.index = 0;
        param1.link = "valdevan://game/profile?uid=" + slaveUserInfo.base.uid;
        params.add(param1);

        GameNotifyParam param2 = new GameNotifyParam();
        param2.notifyMsgSeq = seq;
        param2.index = 1;
        long changedCash = Math.abs(slaveUserInfo.game.price);
        param2.text = String.valueOf(changedCash);
        params.add(param2);
        gameNotifyMsg.params = params;

        GameNotifyDataService.getInstance().saveNotify(gameNotifyMsg);

        GameNotifyDataService.getInstance().saveMaxSeq(seq);
    }

    public static void notifyWorkStarted(String name, String workTitle, long time, long slaveUid)
    {
        GameNotifyMsg gameNotifyMsg = new GameNotifyMsg();
        long seq = GameNotifyDataService.getInstance().getLocalMsgSeq();
        if (seq == 0) seq = -System.currentTimeMillis();
        else seq -= 1;
        gameNotifyMsg.notifyMsgSeq = seq;
        gameNotifyMsg.changedCash = 0;
        gameNotifyMsg.notifyMsgType = 0;
        gameNotifyMsg.template = SlaveGameContext.getInstance().getEventMessage(-1002);
        List<GameNotifyParam> params = new ArrayList<>();

        GameNotifyParam param1 = new GameNotifyParam();
        param1.notifyMsgSeq = seq;
        param1.text = name;
        param1.color = "#FFF738";
        param1.index = 0;
        param1.link = "valdevan://game/profile?uid=" + slaveUid;
        params.add(param1);

        GameNotifyParam param2 = new GameNotifyParam();
        param2.notifyMsgSeq = seq;
        param2.index = 1;
        param2.text = workTitle;
        params.add(param2);

        GameNotifyParam param3 = new GameNotifyParam();
        param3.notifyMsgSeq = seq;
        param3.index = 2;
        // time is multiplied by 1000 before formatting, so a time of 3600 is passed as 3600000.
        String timeSpent = TimeUtils.formatTime(time * 1000L, 0L, 5);
        param3.text = timeSpent;
        params.add(param3);
        gameNotifyMsg.params = params;

        GameNotifyDataService.getInstance().saveNotify(gameNotifyMsg);

        GameNotifyDataService.getInstance().saveMaxSeq(seq);
    }

    public static void notifyPunished(String name, String workTitle, long changedCash, long slaveUid)
    {
        GameNotifyMsg gameNotifyMsg = new GameNotifyMsg();
        long seq = GameNotifyDataService.getInstance().getLocalMsgSeq();
        if (seq == 0) seq = -System.currentTimeMillis();
        else seq -= 1;
        gameNotifyMsg.notifyMsgSeq = seq;
        // changedCash is stored as given while the text shows its absolute value: -50 is stored as
        // -50 and shown as "50".
        gameNotifyMsg.changedCash = changedCash;
        gameNotifyMsg.notifyMsgType = 1;
        gameNotifyMsg.template = SlaveGameContext.getInstance().getEventMessage(-1003);
        List<GameNotifyParam> params = new ArrayList<>();

        // This index 1 param is added before the index 0 one, so list order does not follow index
        // order in this message.
        GameNotifyParam param = new GameNotifyParam();
        param.notifyMsgSeq = seq;
        param.index = 1;
        param.text = workTitle;
        params.add(param);

        GameNotifyParam param2 = new GameNotifyParam();
        param2.notifyMsgSeq = seq;
        param2.text = name;
        param2.color = "#FFF738";
        param2.index = 0;
        param2.link = "valdevan://game/profile?uid=" + slaveUid;
        params.add(param2);

        GameNotifyParam param3 = new GameNotifyParam();
        param3.notifyMsgSeq = seq;
        param3.index = 2;
        param3.text = String.valueOf(Math.abs(changedCash));
        params.add(param3);
        gameNotifyMsg.params = params;

        GameNotifyDataService.getInstance().saveNotify(gameNotifyMsg);

        GameNotifyDataService.getInstance().saveMaxSeq(seq);
    }

    public static void notifyRunAway(long cost, String ownerName, long ownerUid, boolean escaped)
    {
        GameNotifyMsg gameNotifyMsg = new GameNotifyMsg();
        long seq = GameNotifyDataService.getInstance().getLocalMsgSeq();
        if (seq == 0) seq = -System.currentTimeMillis();
        else seq -= 1;
        gameNotifyMsg.notifyMsgSeq = seq;
        // The cost is stored as a negative change, while the index 0 param shows it as passed in:
        // a cost of 200 gives -200 and "200".
        gameNotifyMsg.changedCash = -cost;
        gameNotifyMsg.notifyMsgType = 1;
        // A successful escape selects a different template with the same params.
        if (escaped) gameNotifyMsg.template = SlaveGameContext.getInstance().getEventMessage(-1005);
        else gameNotifyMsg.template = SlaveGameContext.getInstance().getEventMessage(-1004);
        List<GameNotifyParam> params = new ArrayList<>();

        GameNotifyParam param = new GameNotifyParam();
        param.notifyMsgSeq = seq;
        param.text = String.valueOf(cost);
        param.index = 0;
        params.add(param);

        GameNotifyParam param1 = new GameNotifyParam();
        param1.notifyMsgSeq = seq;
        param1.index = 1;
        param1.link = "valdevan://game/profile?uid=" + ownerUid;
        param1.color = "#FFF738";
        param1.text = ownerName;
        params.add(param1);

        gameNotifyMsg.params = params;

        GameNotifyDataService.getInstance().saveNotify(gameNotifyMsg);

        GameNotifyDataService.getInstance().saveMaxSeq(seq);
    }

    public static void notifyHarvest(String name, String workTitle, long cash, long friendAddedCash, long slaveUid)
    {
        GameNotifyMsg gameNotifyMsg = new GameNotifyMsg();
        long seq = GameNotifyDataService.getInstance().getLocalMsgSeq();
        if (seq == 0) seq = -System.currentTimeMillis();
        else seq -= 1;
        gameNotifyMsg.notifyMsgSeq = seq;
        // Harvest stores cash as a positive change and carries four params. The last of these,
        // friendAddedCash, is not added into changedCash.
        gameNotifyMsg.changedCash = cash;
        gameNotifyMsg.notifyMsgType = 1;
        gameNotifyMsg.template = SlaveGameContext.getInstance().getEventMessage(1000);
        List<GameNotifyParam> params = new ArrayList<>();

        GameNotifyParam param1 = new GameNotifyParam();
        param1.notifyMsgSeq = seq;
        param1.text = name;
        param1.color = "#FFF738";
        param1.index = 0;
        param1.link = "valdevan://game/profile?uid=" + slaveUid;
        params.add(param1);

        GameNotifyParam param2 = new GameNotifyParam();
        param2.notifyMsgSeq = seq;
        param2.index = 1;
        param2.text = workTitle;
        params.add(param2);

        GameNotifyParam param3 = new GameNotifyParam();
        param3.notifyMsgSeq = seq;
        param3.index = 2;
        param3.text = String.valueOf(cash);
        params.add(param3);

        GameNotifyParam param4 = new GameNotifyParam();
        param4.notifyMsgSeq = seq;
        param4.index = 3;
        param4.text = String.valueOf(friendAddedCash);
        params.add(param4);

        gameNotifyMsg.params = params;

        GameNotifyDataService.getInstance().saveNotify(gameNotifyMsg);

        GameNotifyDataService.getInstance().saveMaxSeq(seq);
    }
}
