/*
 * Plain notice message body with a main and a secondary text, stored in its own Room table and
 * serialised by Gson under the keys content and subContent. create() and the copy override follow
 * the ChatContent pattern, where the base copies seq, chat and session and this class adds its two
 * texts.
 */
package com.valdevan.faceim.service.im.chat;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;

import com.google.gson.annotations.SerializedName;

// 临时通知消息体 - 普通通知
@Entity
public class NoticeContent extends ChatContent {
    /**
     * Set as msgSubType by both constructors and carried onto the Chat by setChat.
     */
    public static final String MSG_SUB_TYPE = "CHAT_NOTICE_MSG";
    /**
     * content:消息内容
     */
    @SerializedName("content")
    @ColumnInfo
    public String content;
    /**
     * subContent:消息内容-子
     */
    @SerializedName("subContent")
    @ColumnInfo
    public String subContent;

    public NoticeContent() {
        msgSubType = MSG_SUB_TYPE;
    }

    /**
     * Unlike the other bodies' field constructors, this one has no Ignore marker.
     */
    public NoticeContent(String content, String subContent) {
        msgSubType = MSG_SUB_TYPE;
        this.content = content;
        this.subContent = subContent;
    }

    @Override
    protected ChatContent create() {
        return new NoticeContent();
    }

    @Override
    public NoticeContent copy() {
        NoticeContent content = (NoticeContent) super.copy();
        content.content = this.content;
        content.subContent = subContent;
        return content;
    }

    @Override
    public String toString() {
        return "NoticeContent{" +
                "content =" + content +
                ", msgSubType='" + msgSubType + '\'' +
                '}';
    }
}
