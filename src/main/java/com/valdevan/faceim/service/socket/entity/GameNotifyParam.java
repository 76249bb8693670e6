/*
 * Room entity for one styled text parameter of a game notification: text with a colour and a link,
 * keyed by a generated id. The notifyMsgSeq column matches GameNotifyMsg.notifyMsgSeq.
 */
package com.valdevan.faceim.service.socket.entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;

@Entity
public class GameNotifyParam {

    @PrimaryKey(autoGenerate = true)
    public long id;
    @ColumnInfo
    public String text;
    @ColumnInfo
    public String color;
    @ColumnInfo
    public String link;
    @ColumnInfo
    public long notifyMsgSeq;
    /**
     * Not stored by Room; held in memory only.
     */
    @Ignore public int index;

    public GameNotifyParam(String text, String color, String link, long notifyMsgSeq) {
        this.text = text;
        this.color = color;
        this.link = link;
        this.notifyMsgSeq = notifyMsgSeq;
    }

    public GameNotifyParam() {

    }
}
