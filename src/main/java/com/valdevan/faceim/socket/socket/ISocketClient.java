/*
 * Transport driven by ClientConnectManager, which calls disconnect, then connect, and reads
 * success from the returned boolean.
 */
package com.valdevan.faceim.socket.socket;

public interface ISocketClient<PROTOCOL> {
    boolean connect(final String host, final int port);

    PROTOCOL encode(PROTOCOL protocol);

    void destroy();

    void disconnect();


}
