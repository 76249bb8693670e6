/*
 * Holds a friend request deserialized with Gson: the inherited User profile fields plus the
 * request's id, source, action, request time and message text.
 */
package com.valdevan.faceim.service.im.user;

import com.google.gson.annotations.SerializedName;

/**
 * Does not override copy, so User.copy on a RequestUser returns a plain User without these fields.
 */
public class RequestUser extends User {
    /**
     * Request id, kept separate from the inherited uid.
     */
    private long id;
    private int source;
    private int action;
    @SerializedName("request_time")
    private long requestTime;       // timestamp
    private String text;
    public RequestUser() {}

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Prints only the request fields; text and every inherited User field, uid included, are left
     * out.
     */
    @Override
    public String toString() {
        return "RequestUser{" +
                "id=" + id +
                ", source=" + source +
                ", action=" + action +
                ", requestTime=" + requestTime +
                '}';
    }
}
