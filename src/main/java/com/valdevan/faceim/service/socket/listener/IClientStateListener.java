/*
 * Callback told of a client state change as an int code.
 */
package com.valdevan.faceim.service.socket.listener;

public interface IClientStateListener {
    void onClientStateChanged(int state);
}
