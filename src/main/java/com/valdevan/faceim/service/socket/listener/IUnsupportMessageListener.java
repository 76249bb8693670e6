/*
 * Callback for an unsupported message, given its int type and String body.
 */
package com.valdevan.faceim.service.socket.listener;

public interface IUnsupportMessageListener {
    void onUnsupportedMessage(int type, String message);
}
