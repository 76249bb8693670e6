/*
 * Verification notice body describing the result of a request, stored in its own Room table and
 * serialised by Gson under camelCase keys. It names two parties, each with uid, name and avatar
 * URL, plus the request id and a boolean outcome. create() supplies a new instance to
 * ChatContent.copy, and the copy override adds every notice field after the base has copied seq,
 * chat and session.
 */
package com.valdevan.faceim.service.im.chat;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;

import com.google.gson.annotations.SerializedName;

// 临时通知消息体 - 验证通知
@Entity
public class NoticeVerificationContent extends ChatContent {
    /**
     * Set as msgSubType by both constructors so the attached Chat records this kind.
     */
    public static final String MSG_SUB_TYPE = "CHAT_NOTICE_VERIFICATION_MSG";
    /**
     * content:消息内容
     */
    @SerializedName("content")
    @ColumnInfo
    public String content;

    /**
     * 当前用户头像
     */
    @SerializedName("registeredUrl")
    @ColumnInfo
    public String registeredUrl;
    /**
     * 当前用户名称
     */
    @SerializedName("registeredName")
    @ColumnInfo
    public String registeredName;
    /**
     * 拒绝用户名称
     */
    @SerializedName("unregisterName")
    @ColumnInfo
    public String unregisterName;
    /**
     * 拒绝用户头像
     */
    @SerializedName("unregisterUrl")
    @ColumnInfo
    public String unregisterUrl;
    /**
     * 拒绝用户id
     */
    @SerializedName("unregisteredUid")
    @ColumnInfo
    public long unregisteredUid;
    /**
     * 当前用户id
     */
    @SerializedName("registeredUid")
    @ColumnInfo
    public long registeredUid;
    /**
     * 申请id
     */
    @SerializedName("requestId")
    @ColumnInfo
    public long requestId;
    /**
     * 申请结果
     */
    @SerializedName("verification")
    @ColumnInfo
    public boolean verification;

    /**
     * Used by Room and by create(). All fields other than msgSubType keep their defaults: null
     * strings, zero ids, and false for verification.
     */
    public NoticeVerificationContent() {
        msgSubType = MSG_SUB_TYPE;
    }

    /**
     * Sets only the text. The parties, requestId and verification must be assigned separately.
     */
    public NoticeVerificationContent(String content) {
        msgSubType = MSG_SUB_TYPE;
        this.content = content;
    }

    @Override
    protected ChatContent create() {
        return new NoticeVerificationContent();
    }

    @Override
    public NoticeVerificationContent copy() {
        NoticeVerificationContent content = (NoticeVerificationContent) super.copy();
        content.content = this.content;
        content.registeredUrl = registeredUrl;
        content.registeredName = registeredName;
        content.unregisterName = unregisterName;
        content.unregisterUrl = unregisterUrl;
        content.unregisteredUid = unregisteredUid;
        content.registeredUid = registeredUid;
        content.requestId = requestId;
        content.verification = verification;
        return content;
    }

    @Override
    public String toString() {
        return "NoticeVerificationContent{" +
                "content='" + content + '\'' +
                ", registeredUrl='" + registeredUrl + '\'' +
                ", registeredName='" + registeredName + '\'' +
                ", unregisterName='" + unregisterName + '\'' +
                ", unregisterUrl='" + unregisterUrl + '\'' +
                ", unregisteredUid=" + unregisteredUid +
                ", registeredUid=" + registeredUid +
                ", requestId=" + requestId +
                ", verification=" + verification +
                '}';
    }
}
