/*
 * Abstract base for message bodies. Each subclass is its own Room entity and Gson payload. A body
 * links to its Chat metadata and its ChatSession. Fields marked with Expose false and Ignore are
 * kept out of the table, and out of JSON when Gson honours Expose. Identity is msgSeq alone:
 * equals and hashCode compare nothing else. copy relies on each subclass's create() to build an
 * instance of the right type, then each subclass copies its own fields.
 */
package com.valdevan.faceim.service.im.chat;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;

import com.google.gson.annotations.Expose;

public abstract class ChatContent {
    public static final String MSG_TYPE = "CHAT";
    @Expose(serialize = false, deserialize = false)
    @PrimaryKey
    private long    msgSeq;             // 本地消息seq
    @Expose(serialize = false, deserialize = false)
    @Ignore
    public  String  msgSubType;         // 消息类型 同Chat.msgSubType
    @ColumnInfo
    public  long    sessionId;          // Chat.sessionId
    @Expose(serialize = false, deserialize = false)
    @Ignore
    private Chat    chat;               // 聊天基本描述信息
    @Expose(serialize = false, deserialize = false)
    @Ignore
    private ChatSession chatSession;    // 会话信息

    public ChatContent() {
        setMsgSeq(-1);
    }

    /**
     * Keeps the attached Chat's seq equal to this one. setChat does not copy msgSeq into the chat,
     * so call setMsgSeq after setChat when the two must match.
     */
    public void setMsgSeq(long msgSeq) {
        this.msgSeq = msgSeq;
        if (chat != null) {
            chat.setMsgSeq(msgSeq);
        }
    }

    public long getMsgSeq() {
        return msgSeq;
    }

    /**
     * Stamps this body's msgSubType onto the chat and takes the chat's sessionId. A null chat
     * throws NullPointerException here.
     */
    public void setChat(Chat chat) {
        chat.msgSubType = msgSubType;
        sessionId = chat.sessionId;
        this.chat = chat;
    }

    public Chat getChat() {
        return chat;
    }

    public ChatSession getChatSession() {
        return chatSession;
    }

    public void setChatSession(ChatSession chatSession) {
        this.chatSession = chatSession;
    }

    /**
     * Builds a same-type instance through create(), then deep-copies chat and session. Both chat
     * and chatSession must be non-null, or this throws. The copied Chat keeps its own copied
     * msgSeq, because msgSeq is assigned here directly rather than through setMsgSeq.
     */
    public ChatContent copy() {
        ChatContent content = create();
        content.msgSeq = msgSeq;
        content.msgSubType = msgSubType;
        content.setChat(chat.copy());
        content.setChatSession(chatSession.copy());
        return content;
    }

    protected abstract ChatContent create();

    @Override
    public boolean equals(Object obj) {
        // Bodies of different subclasses with the same msgSeq compare equal.
        return obj instanceof ChatContent && this.msgSeq == ((ChatContent) obj).msgSeq;
    }

    @Override
    public int hashCode() {
        // Truncates to the low 32 bits, so seq 4294967297 (2^32 + 1) hashes to 1. Seqs 1 and
        // 4294967297 share a bucket but stay unequal.
        return (int) msgSeq;
    }

    @Override
    public String toString() {
        return "ChatContent{" +
                "msgSeq=" + msgSeq +
                ", msgSubType='" + msgSubType + '\'' +
                ", chat=" + chat +
                '}';
    }
}
