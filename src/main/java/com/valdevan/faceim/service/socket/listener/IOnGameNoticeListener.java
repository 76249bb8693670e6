/*
 * Callback receiving a game notification as a GameNotifyMsg.
 */
package com.valdevan.faceim.service.socket.listener;

import com.valdevan.faceim.service.socket.entity.GameNotifyMsg;

public interface IOnGameNoticeListener {
    void onGameNotice(GameNotifyMsg gameNotifyMsg);
}
