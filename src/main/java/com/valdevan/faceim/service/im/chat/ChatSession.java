/*
 * Room entity for one conversation in the session list. It stores the session id, chat type,
 * unread count, last message seq and time, and last timeline stamp. chatContent, user and isHide
 * are Ignore fields that live only in memory. setChatContent derives the stored columns from the
 * last message's Chat. copy duplicates the stored columns plus isHide, but not chatContent or
 * user.
 */
package com.valdevan.faceim.service.im.chat;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;

import com.valdevan.faceim.service.im.user.User;

@Entity
public class ChatSession {
    /** --------------------------- 服务器保存的系统会话 ---------------------------------------*/
    public static final long          SYSTEM_SESSION_ID = -250; // 服务器保存的系统会话uid

    @PrimaryKey
    public              long          sessionId  = -1;       // 会话id 同Chat.sessionId
    @ColumnInfo
    public              int           chatType   = -1;       // 单聊或者群聊
    @ColumnInfo
    public              int           unreadCount = 0;       // 未读消息数
    @ColumnInfo
    public              long          time       = -1;       // 最后更新的消息时间
    @ColumnInfo
    public              long          msgSeq     = -1;       // 最后更新的消息seq
    @ColumnInfo
    public              long          lineTime   = -1;       // 最后显示时间线的时间戳
    @Ignore
    private             ChatContent   chatContent;           // 最后一条消息数据
    @Ignore
    public              User          user;                  // 会话用户数据
    @Ignore             // 是否隐藏该会话
    public boolean      isHide = false;

    /**
     * chatContent and user stay null in the copy, so a copied ChatContent gets a session without a
     * link back to any message.
     */
    public ChatSession copy() {
        ChatSession session = new ChatSession();
        session.sessionId = sessionId;
        session.chatType = chatType;
        session.unreadCount = unreadCount;
        session.time = time;
        session.msgSeq = msgSeq;
        session.lineTime = lineTime;
        session.isHide = isHide;
        return session;
    }

    public ChatContent getChatContent() {
        return chatContent;
    }

    /**
     * Clearing with null resets msgSeq and lineTime to -1 but keeps time, sessionId and chatType.
     * A non-null content must already have a Chat attached, or chat.serverTime throws
     * NullPointerException. time comes from serverTime, not localTime, and lineTime is left
     * unchanged.
     */
    public void setChatContent(ChatContent chatContent) {
        this.chatContent = chatContent;
        if (chatContent == null) {
            msgSeq = -1;
            lineTime = -1;
        } else {
            msgSeq = chatContent.getMsgSeq();
            Chat chat = chatContent.getChat();
            time = chat.serverTime;
            sessionId = chat.sessionId;
            chatType = chat.chatType;
        }
    }

    @Override
    public String toString() {
        // Includes chatContent, whose toString prints its Chat but not its session, so printing
        // does not loop back here.
        return "ChatSession{" +
                "sessionId=" + sessionId +
                ", chatType=" + chatType +
                ", unreadCount=" + unreadCount +
                ", time=" + time +
                ", msgSeq=" + msgSeq +
                ", lineTime=" + lineTime +
                ", chatContent=" + chatContent +
                ", user=" + user +
                '}';
    }
}
