package com.valdevan.faceim.socket.socket;

/**
 * Connection state, send and receive timestamps, and reconnect control over a transport.
 */
public interface ISocketNetService<PROTOCOL> {
    long getLastReceiveTime();

    void reconnect();

    void resetConnection();

    long getLastSendTime();

    boolean isConnected();

    void send(PROTOCOL protocol);
}
