/*
 * Carries a request id and an integer action code, which Gson writes under the JSON keys
 * request_id and action.
 */
package com.valdevan.faceim.im.user.bean;

import com.google.gson.annotations.SerializedName;

public class Accept {

    @SerializedName("request_id")
    private long requestId;

    /**
     * Any int is accepted, because neither the constructor nor the setter checks the value.
     */
    @SerializedName("action")
    private int action;

    public Accept(long requestId, int action) {
        this.requestId = requestId;
        this.action = action;
    }

    public long getRequestId() {
        return requestId;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    @Override
    public String toString() {
        return "Accept{" +
                "requestId=" + requestId +
                ", action=" + action +
                '}';
    }
}
