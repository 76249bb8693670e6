package com.valdevan.faceim.service.socket.entity;

/**
 * A system notice from the server (SYS_NOTIFY), handed to IOnNoticeListener.
 */
public class NoticeMessage {

    public String icon;
    public String content;
    public String deepLink;
    public int type;
    public String context;

    public NoticeMessage(String icon, String content, String deepLink, int type, String context) {
        this.icon = icon;
        this.content = content;
        this.deepLink = deepLink;
        this.type = type;
        this.context = context;
    }
}
