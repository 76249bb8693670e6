package com.valdevan.faceim.service.socket;

import com.valdevan.faceim.service.socket.entity.SocketConnectInfo;

/**
 * Passed to ISocketService.registerDataHandler. It supplies connection info and tracks the last
 * heartbeat time.
 */
public interface ISocketDataHandler {
    void setLastHeartbeat(long time);

    SocketConnectInfo getConnectInfo();

    void resetConnection();

    long getLastHeartbeat();

}
