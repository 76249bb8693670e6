/*
 * Contract for the socket client. Callers initialise it with a Context, start a connection, send
 * chat content, and add or remove listeners for client state, chat messages, notices, game notices
 * and friend applications. A data handler registered here supplies connection info and the server
 * message seq. Each listener kind has a matching add and remove method.
 */
package com.valdevan.faceim.service.socket;

import android.content.Context;

import com.valdevan.faceim.service.im.chat.ChatContent;
import com.valdevan.faceim.service.socket.listener.IClientStateListener;
import com.valdevan.faceim.service.socket.listener.IOnGameNoticeListener;
import com.valdevan.faceim.service.socket.listener.IOnMessageListener;
import com.valdevan.faceim.service.socket.listener.IOnNoticeListener;
import com.valdevan.faceim.service.socket.listener.IOnReceiveFriendApplicationListener;

public interface ISocketService {

    /**
     * SocketService forwards this Context unchanged to its delegate.
     */
    void init(Context context);

    void connect2();

    void addClientStateListener(IClientStateListener listener);

    void removeClientStateListener(IClientStateListener listener);

    void addMessageListener(IOnMessageListener listener);

    void removeMessageListener(IOnMessageListener listener);

    void addNoticeListener(IOnNoticeListener listener);

    void removeNoticeListener(IOnNoticeListener listener);

    /**
     * The send outcome comes back through the callback, not as a return value;
     * DefaultSendResultCallBack can be passed when neither outcome matters.
     */
    void sendChatContent(ChatContent chatContent, ISendResultCallback sendResultCallBack);

    void addGameNoticeListener(IOnGameNoticeListener listener);

    void removeGameNoticeListener(IOnGameNoticeListener listener);

    void addFriendApplicationListener(IOnReceiveFriendApplicationListener listener);

    void removeFriendApplicationListener(IOnReceiveFriendApplicationListener listener);

    void runOnContext(Context context, Runnable runnable);

    long getConnectTime();

    /**
     * The handler supplies SocketConnectInfo and the server message seq to the implementation.
     */
    void registerDataHandler(ISocketDataHandler handler);
}
