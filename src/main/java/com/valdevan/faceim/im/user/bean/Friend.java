/*
 * Minimal JSON payload that Gson writes as a single frnd_uid field holding one uid.
 */
package com.valdevan.faceim.im.user.bean;

import com.google.gson.annotations.SerializedName;

public class Friend {

    /**
     * The wire key comes from SerializedName, so renaming the Java field leaves the JSON
     * unchanged.
     */
    @SerializedName("frnd_uid")
    private long friendUid;

    public Friend(long friendUid) {
        this.friendUid = friendUid;
    }

    public long getFriendUid() {
        return friendUid;
    }

    public void setFriendUid(long friendUid) {
        this.friendUid = friendUid;
    }

    @Override
    public String toString() {
        return "Friend{" +
                "friendUid=" + friendUid +
                '}';
    }
}
