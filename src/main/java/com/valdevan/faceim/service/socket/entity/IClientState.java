/*
 * Integer codes for the socket client's states, numbered 1 to 9.
 */
package com.valdevan.faceim.service.socket.entity;

public interface IClientState {
    int STATE_IDLE = 1;
    int STATE_CONNECTING = 2;
    int STATE_AUTHENTICATING = 3;
    int STATE_LOGGED_IN = 4;
    int STATE_READY = 5;
    int STATE_CONNECTED = 6;
    int STATE_RECONNECTING = 7;
    int STATE_CLOSING = 8;
    int STATE_CLOSED = 9;
}
