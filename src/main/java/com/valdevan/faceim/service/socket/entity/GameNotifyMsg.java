package com.valdevan.faceim.service.socket.entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

import com.valdevan.faceim.service.im.user.User;

import java.util.List;

@Entity
public class GameNotifyMsg implements Comparable<GameNotifyMsg> {

    /**
     * Values for notifyMsgType: GN_NOTIFY marks a system notice, as tested by isSystemNotify.
     */
    public static final int GN_NOTIFY = 0;
    public static final int GN_EARNINGS = 1;

    /**
     * Left at 0 before insert so Room assigns the key.
     */
    @PrimaryKey(autoGenerate = true)
    public long localSeq;
    @ColumnInfo
    public int notifyMsgType;
    @ColumnInfo
    public String template;
    @ColumnInfo
    public long changedCash;

    /**
     * Not a Room column, so a row read back from the table does not fill it.
     */
    @Ignore
    public List<GameNotifyParam> params;
    @ColumnInfo
    public long notifyMsgSeq;
    @ColumnInfo
    public int detailType;
    @ColumnInfo
    public long msgTimestamp;
    @ColumnInfo
    public long sendUid;

    @Ignore
    public User user;

    @Ignore
    public int moneyCount;

    /**
     * Sets every stored column except localSeq, plus params; user and moneyCount keep their
     * defaults.
     */
    public GameNotifyMsg(int notifyMsgType, String template, long changedCash, List<GameNotifyParam> params, long notifyMsgSeq, int detailType, long msgTimestamp, long sendUid) {
        this.notifyMsgType = notifyMsgType;
        this.changedCash = changedCash;
        this.params = params;
        this.template = template;
        this.notifyMsgSeq = notifyMsgSeq;
        this.detailType = detailType;
        this.msgTimestamp = msgTimestamp;
        this.sendUid = sendUid;
    }

    public GameNotifyMsg() {
    }

    public boolean isSystemNotify() {
        return notifyMsgType == GN_NOTIFY;
    }

    /**
     * The arguments are swapped to sort descending. With this.moneyCount 5 and o.moneyCount 3,
     * Integer.compare(3, 5) is negative, so the item with 5 comes first.
     */
    @Override
    public int compareTo(@NonNull GameNotifyMsg o) {
        return Integer.compare(o.moneyCount, moneyCount);
    }
}
