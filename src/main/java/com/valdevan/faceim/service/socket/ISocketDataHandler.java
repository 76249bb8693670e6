package com.valdevan.faceim.service.socket;

import com.valdevan.faceim.service.socket.entity.SocketConnectInfo;

/**
 * Passed to ISocketService.registerDataHandler. It supplies connection info and stores the last
 * acknowledged server message seq.
 */
public interface ISocketDataHandler {
    void setServerMsgSeq(long msgSeq);

    SocketConnectInfo getConnectInfo();

    void onLoggedIn();

    long getServerMsgSeq();

}
