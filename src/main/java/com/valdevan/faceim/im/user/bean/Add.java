/*
 * Plain data holder whose four fields Gson writes as frnd_uid, source, text and slave_uid. Values
 * are set through the constructor or the setters, and nothing is validated.
 */
package com.valdevan.faceim.im.user.bean;

import com.google.gson.annotations.SerializedName;
import com.valdevan.faceim.service.im.user.IRelationService;

public class Add {

    @SerializedName("frnd_uid")
    private long friendUid;

    @SerializedName("source")
    private int source;

    @SerializedName("text")
    private String text;

    @SerializedName("slave_uid")
    private long slaveUid;

    public Add(long friendUid, int source, String text, long slaveUid) {
        this.friendUid = friendUid;
        this.source = source;
        this.text = text;
        this.slaveUid = slaveUid;
    }

    public long getSlaveUid() {
        return slaveUid;
    }

    public void setSlaveUid(long slaveUid) {
        this.slaveUid = slaveUid;
    }

    public int getSource() {
        return source;
    }

    public long getFriendUid() {
        return friendUid;
    }

    public void setFriendUid(long friendUid) {
        this.friendUid = friendUid;
    }

    /**
     * Only this setter carries the IRelationService.FriendSource annotation; the constructor and
     * the field take a plain int.
     */
    public void setSource(@IRelationService.FriendSource int source) {
        this.source = source;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Prints only friendUid and source, leaving out text and slaveUid.
     */
    @Override
    public String toString() {
        return "Add{" +
                "friend_uid=" + friendUid +
                ", source=" + source +
                '}';
    }
}
