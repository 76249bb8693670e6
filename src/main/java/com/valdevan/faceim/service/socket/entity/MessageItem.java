/*
 * Pairs a message of any type T with the ISendResultCallback for its send result; toString prints
 * both.
 */
package com.valdevan.faceim.service.socket.entity;

import com.valdevan.faceim.service.socket.ISendResultCallback;

public class MessageItem<T> {

    private T message;

    /**
     * Null until setCallBack is called.
     */
    private ISendResultCallback callBack;

    public T getMessage() {
        return message;
    }

    public void setMessage(T message) {
        this.message = message;
    }

    public ISendResultCallback getCallBack() {
        return callBack;
    }

    public void setCallBack(ISendResultCallback callBack) {
        this.callBack = callBack;
    }

    @Override
    public String toString() {
        return "MessageItem{" +
                "message=" + message +
                ", callBack=" + callBack +
                '}';
    }
}
