/*
 * Callback receiving a friend application as a raw String message.
 */
package com.valdevan.faceim.service.socket.listener;

public interface IOnReceiveFriendApplicationListener {

    void onFriendApplication(String message);

}
