/*
 * Text message body with a single content string, stored in its own Room table and serialised by
 * Gson under the key content. Room uses the no-arg constructor. create() returns a new instance so
 * ChatContent.copy keeps the type, and the copy override adds the text.
 */
package com.valdevan.faceim.service.im.chat;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;

import com.google.gson.annotations.SerializedName;

// 文本消息内容
@Entity
public class TextContent extends ChatContent {
    public static final String MSG_SUB_TYPE = "CHAT_SINGLE_TEXT";

    @SerializedName("content")
    @ColumnInfo
    public String content;

    public TextContent() {
        msgSubType = MSG_SUB_TYPE;
    }

    /**
     * Hidden from Room so the no-arg constructor is the only one it considers.
     */
    @Ignore
    public TextContent(String content) {
        msgSubType = MSG_SUB_TYPE;
        this.content = content;
    }

    @Override
    protected ChatContent create() {
        return new TextContent();
    }

    @Override
    public TextContent copy() {
        TextContent content = (TextContent) super.copy();
        content.content = this.content;
        return content;
    }

    @Override
    public String toString() {
        return "TextContent{" +
                "content='" + content + '\'' +
                ", " + super.toString() +
                '}';
    }
}
