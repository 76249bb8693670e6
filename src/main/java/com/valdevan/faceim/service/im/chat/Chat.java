/*
 * Room entity holding the metadata of one chat message: sender, receiver, the session it belongs
 * to, send state and timestamps. sessionId is derived inside setSendUid and setRecvId from isMine
 * and chatType. For that reason each factory method sets those two flags before calling the
 * setters. copy duplicates every column directly, without the setters, and is what
 * ChatContent.copy uses for the metadata.
 */
package com.valdevan.faceim.service.im.chat;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

@Entity
public class Chat {
    /**
     * Values for chatType.
     */
    public static final int    CHAT_SINGLE = 0;
    public static final int    CHAT_GROUP  = 1;
    /**
     * Values for sendState. A new Chat from any factory starts at SEND_NONE.
     */
    public static final int    SEND_NONE      = 0;    // 未发送
    public static final int    SEND_PREPARING = 1;    // 发送如队列
    public static final int    SEND_UPLOADING = 2;    // 文件上传中
    public static final int    SEND_SENDING   = 3;    // im发送中
    public static final int    SEND_SEND      = 4;    // im发送成功
    public static final int    SEND_FAILURE   = 5;    // im发送失败

    @PrimaryKey
    private             long   msgSeq;                // 本地消息seq
    @ColumnInfo
    public              String msgSubType;            // 消息类型
    @ColumnInfo
    public              int    chatType;              // 0:单聊 1:群聊
    @ColumnInfo
    private             long   sendUid;               // 发送者id
    @ColumnInfo
    private             long   recvId;                // 接受者id 单聊是对方uid 群聊是群id
    @ColumnInfo
    public              long   sessionId;             // 会话id 单聊是对方uid 群聊是群id
    @ColumnInfo
    public              boolean isMine;               // 是否是自己发送的消息
    @ColumnInfo
    public              int    sendState;             // 见SEND常量
    @ColumnInfo
    public              long   serverTime;            // 服务器发送时间戳
    @ColumnInfo
    public              long   localTime;             // 本地时间戳
    @ColumnInfo
    public              boolean timeLine;             // 是否显示时间分割线
    @ColumnInfo
    public              long   lazyMsgSeq;

    /**
     * Example: createSingle(100, 200) marks the message as mine, so setRecvId(200) sets sessionId
     * to 200, the peer's uid.
     */
    public static Chat createSingle(long sendUid, long recvId){
        Chat chat = new Chat();
        chat.isMine = true;
        chat.chatType = CHAT_SINGLE;
        chat.setSendUid(sendUid);
        chat.setRecvId(recvId);
        chat.sendState = SEND_NONE;
        chat.timeLine = false;
        return chat;
    }

    /**
     * Example: createGroup(100, 50) ends with sessionId 50, the group id, set by setRecvId.
     */
    public static Chat createGroup(long sendUid, long groupId){
        Chat chat = new Chat();
        chat.isMine = true;
        chat.chatType = CHAT_GROUP;
        chat.setSendUid(sendUid);
        chat.setRecvId(groupId);
        chat.sendState = SEND_NONE;
        chat.timeLine = false;
        return chat;
    }

    /**
     * Example: createSingleForRecv(300, 100) is not mine and is single. setSendUid(300) sets
     * sessionId to 300, and setRecvId(100) leaves it alone because neither isMine nor CHAT_GROUP
     * holds.
     */
    public static Chat createSingleForRecv(long friendUid , long recvId){
        Chat chat = new Chat();
        chat.isMine = false;
        chat.chatType = CHAT_SINGLE;
        chat.setSendUid(friendUid);
        chat.setRecvId(recvId);
        chat.sendState = SEND_NONE;
        chat.timeLine = false;
        return chat;
    }

    /**
     * Example: createGroupForRecv(300, 50) skips the sessionId branch in setSendUid because the
     * chat is a group. setRecvId(50) then sets sessionId to 50.
     */
    public static Chat createGroupForRecv(long friendUid, long groupId){
        Chat chat = new Chat();
        chat.isMine = false;
        chat.chatType = CHAT_GROUP;
        chat.setSendUid(friendUid);
        chat.setRecvId(groupId);
        chat.sendState = SEND_NONE;
        chat.timeLine = false;
        return chat;
    }

    /**
     * Assigns fields directly, so sessionId is copied as stored rather than derived again.
     */
    Chat copy(){
        Chat chat = new Chat();
        chat.msgSeq = msgSeq;
        chat.msgSubType = msgSubType;
        chat.chatType = chatType;
        chat.sendUid = sendUid;
        chat.recvId = recvId;
        chat.sessionId = sessionId;
        chat.isMine = isMine;
        chat.sendState = sendState;
        chat.serverTime = serverTime;
        chat.localTime = localTime;
        chat.timeLine = timeLine;
        chat.lazyMsgSeq = lazyMsgSeq;
        return chat;
    }

    public void setMsgSeq(long msgSeq) {
        this.msgSeq = msgSeq;
    }

    public long getMsgSeq() {
        return msgSeq;
    }

    public long getSendUid() {
        return sendUid;
    }

    /**
     * Only an incoming single-chat message takes its sessionId from the sender. If isMine or
     * chatType change after this call, sessionId is not recomputed.
     */
    public void setSendUid(long sendUid) {
        this.sendUid = sendUid;
        if (!isMine && chatType == CHAT_SINGLE) {
            sessionId = sendUid;
        }
    }

    /**
     * Outgoing and group messages take their sessionId from the receiver. Together with
     * setSendUid, exactly one of the two setters assigns sessionId for any combination of flags.
     */
    public void setRecvId(long recvId) {
        this.recvId = recvId;
        if (isMine || chatType == CHAT_GROUP) {
            sessionId = recvId;
        }
    }

    public long getRecvId() {
        return recvId;
    }

    /**
     * Prints every column except lazyMsgSeq.
     */
    @Override
    public String toString() {
        return "Chat{" +
                "msgSeq=" + msgSeq +
                ", msgSubType='" + msgSubType + '\'' +
                ", chatType=" + chatType +
                ", sendUid=" + sendUid +
                ", recvId=" + recvId +
                ", sessionId=" + sessionId +
                ", isMine=" + isMine +
                ", sendState=" + sendState +
                ", serverTime=" + serverTime +
                ", localTime=" + localTime +
                ", timeLine=" + timeLine +
                '}';
    }
}
