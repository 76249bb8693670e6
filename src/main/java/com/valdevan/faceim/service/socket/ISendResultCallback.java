/*
 * Callback reporting a send's outcome: success, or failure with an int error code and message.
 */
package com.valdevan.faceim.service.socket;

public interface ISendResultCallback {
    /**
     * 发送成功
     */
    void onSuccess();

    /**
     * 发送失败
     */
    void onFailure(int errorCode, String errorMessage);
}
