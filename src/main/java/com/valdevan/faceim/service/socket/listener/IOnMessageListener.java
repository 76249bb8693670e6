/*
 * Callback receiving an incoming chat message as ChatContent.
 */
package com.valdevan.faceim.service.socket.listener;

import com.valdevan.faceim.service.im.chat.ChatContent;

public interface IOnMessageListener {
    void onMessage(ChatContent chatContent);
}
