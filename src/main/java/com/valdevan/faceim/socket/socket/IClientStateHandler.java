/*
 * Callbacks for incoming messages, connection results, stream errors and stream closure, raised by
 * socket clients and ClientConnectManager.
 */
package com.valdevan.faceim.socket.socket;

public interface IClientStateHandler<PROTOCOL> {
    /**
     * 连接成功
     */
    void onConnected();

    /**
     * 收到数据
     */
    void onMessage(final PROTOCOL protocol);

    /**
     * 连接结果
     */
    void onConnectResult(final boolean success);

    /**
     * 连接断开
     */
    void onDisconnect();

    /**
     * 连接错误
     */
    void onError(final Throwable e);

}
