/*
 * Send-result callback whose success and failure handlers both do nothing.
 */
package com.valdevan.faceim.service.socket;

public class DefaultSendResultCallBack implements ISendResultCallback {
    @Override
    public void onSuccess() {

    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {

    }
}
