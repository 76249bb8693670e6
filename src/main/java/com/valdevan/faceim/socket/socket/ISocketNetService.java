package com.valdevan.faceim.socket.socket;

/**
 * Connection state, estimated server time, and ping/pong over a transport.
 */
public interface ISocketNetService<PROTOCOL> {
    long getLastReceiveTime();

    void sendPing();

    void sendPong();

    long getServerTime();

    boolean isConnected();

    void send(PROTOCOL protocol);
}
