/*
 * Plain data holder for one session entry: a uid, nickname, figure, content, update time and
 * unread value, each with a getter and setter and no validation. Nothing in the class fills these
 * fields itself. Callers set them one by one after construction, so any field not set stays at
 * null or zero.
 */
package com.valdevan.faceim.chat.session;

public class Session {
    private long uid;
    private String nickname;
    private String figure;
    private String content;
    private long updateTime;
    private int unread;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getFigure() {
        return figure;
    }

    public void setFigure(String figure) {
        this.figure = figure;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes so that null and empty values can be told apart in
        // logs, for example nickname='null' versus nickname=''.
        return "Session{" +
                "uid=" + uid +
                ", nickname='" + nickname + '\'' +
                ", figure='" + figure + '\'' +
                ", content='" + content + '\'' +
                ", updateTime=" + updateTime +
                ", unread=" + unread +
                '}';
    }
}
