/*
 * Exposes the socket layer as ISocketService by forwarding connection work to the SocketEngine
 * singleton and listener registration to EventDispatcher's static registry. init connects at once
 * and then, for a logged-in user, reconnects whenever a network becomes available; runOnContext
 * tears the engine down and drops every listener.
 */
package com.valdevan.faceim.socket.service;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;

import com.valdevan.faceim.service.im.chat.ChatContent;
import com.valdevan.faceim.service.login.LoginApiService;
import com.valdevan.faceim.service.socket.ISendResultCallback;
import com.valdevan.faceim.service.socket.ISocketDataHandler;
import com.valdevan.faceim.service.socket.ISocketService;
import com.valdevan.faceim.service.socket.entity.MessageItem;
import com.valdevan.faceim.service.socket.listener.IClientStateListener;
import com.valdevan.faceim.service.socket.listener.IOnGameNoticeListener;
import com.valdevan.faceim.service.socket.listener.IOnMessageListener;
import com.valdevan.faceim.service.socket.listener.IOnNoticeListener;
import com.valdevan.faceim.service.socket.listener.IOnReceiveFriendApplicationListener;
import com.valdevan.faceim.socket.EventDispatcher;
import com.valdevan.faceim.socket.engine.SocketEngine;

public class SocketServiceImpl implements ISocketService {


    @Override
    public void registerDataHandler(ISocketDataHandler iDataHandler) {
        // Passes the handler to the engine singleton, so one handler is shared by every caller of
        // this service.
        SocketEngine.getInstance().setDataHandler(iDataHandler);
    }

    @Override
    public void init(Context context) {
        // Connects immediately; the network callback registered below covers later reconnections.
        SocketEngine.getInstance().init().connect();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a ConnectivityManager no callback is registered, so reconnecting on network
        // changes is skipped.
        if (manager != null) {
            manager.requestNetwork(new NetworkRequest.Builder().build(), new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);
                    // Runs on each availability event the platform reports, not only the first.
                    connect2();
                }
            });
        }
    }

    @Override
    public void connect2() {
        LoginApiService apiService = LoginApiService.getInstance();
        // With no current user, nothing is reconnected.
        if (apiService.getCurrentUser() != null) {
            SocketEngine.getInstance().reconnectIfNeeded();
        }
    }

    @Override
    public long getConnectTime() {
        // Returns the engine's server-time estimate, not a stored moment of connection.
        return SocketEngine.getInstance().getServerTime();
    }

    @Override
    public void addClientStateListener(IClientStateListener listener) {
        EventDispatcher.addClientStateListener(listener);
    }

    @Override
    public void removeClientStateListener(IClientStateListener listener) {
        EventDispatcher.removeClientStateListener(listener);
    }

    @Override
    public void addMessageListener(IOnMessageListener listener) {
        EventDispatcher.addMessageListener(listener);
    }

    @Override
    public void removeMessageListener(IOnMessageListener listener) {
        EventDispatcher.removeMessageListener(listener);
    }

    @Override
    public void addNoticeListener(IOnNoticeListener listener) {
        EventDispatcher.addNoticeListener(listener);
    }

    @Override
    public void removeNoticeListener(IOnNoticeListener listener) {
        EventDispatcher.removeNoticeListener(listener);
    }

    @Override
    public void sendChatContent(ChatContent chatContent, ISendResultCallback callback) {
        // The caller's callback travels with the content in the item, so send results reach it
        // from the engine.
        MessageItem<Object> item = new MessageItem<>();
        item.setCallBack(callback);
        item.setMessage(chatContent);
        SocketEngine.getInstance().send(item);
    }

    @Override
    public void addGameNoticeListener(IOnGameNoticeListener listener) {
        EventDispatcher.addGameNoticeListener(listener);
    }

    @Override
    public void removeGameNoticeListener(IOnGameNoticeListener listener) {
        EventDispatcher.removeGameNoticeListener(listener);
    }

    @Override
    public void addFriendApplicationListener(IOnReceiveFriendApplicationListener listener) {
        EventDispatcher.addFriendApplicationListener(listener);
    }

    @Override
    public void removeFriendApplicationListener(IOnReceiveFriendApplicationListener listener) {
        EventDispatcher.removeFriendApplicationListener(listener);
    }

    @Override
    public void runOnContext(Context context, Runnable r) {
       // The context argument is not used; the runnable goes to the engine's destroy, and
       // listeners are cleared right after that call returns.
       SocketEngine.getInstance().destroy(r);
        EventDispatcher.clearListeners();
    }
}
