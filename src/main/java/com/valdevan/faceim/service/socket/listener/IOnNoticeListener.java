/*
 * Callback receiving a notice as a NoticeMessage.
 */
package com.valdevan.faceim.service.socket.listener;

import com.valdevan.faceim.service.socket.entity.NoticeMessage;

public interface IOnNoticeListener {
    void onNotice(NoticeMessage noticeMessage);
}
