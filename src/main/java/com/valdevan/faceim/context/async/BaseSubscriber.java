package com.valdevan.faceim.context.async;

import android.content.Context;

import com.valdevan.faceim.context.protocol.AppException;
import com.valdevan.faceim.context.protocol.ILoadingView;
import com.valdevan.faceim.service.log.Log;

import java.io.IOException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.HttpException;

/**
 * Observer of a request. The loading view, if given, shows on subscribe and hides when the request
 * ends. onNext hands the value to onSuccess. An error is sorted: a server retcode (AppException,
 * with HTTP code 200) or an HTTP status (both ints the status; 408 means offline) goes to
 * handleErrorCode(httpCode, errorCode), which calls onError(int, int), then onServerError, then
 * onErrorCode and onFailure; an IOException goes to onNetworkError. In every hook the second int is
 * the code the server or the network gave.
 */
public class BaseSubscriber<T> implements Observer<T> {
    private static final String TAG = "BaseSubscriber";
    public static final int HTTP_OK = 200;

    protected Context context;
    private ILoadingView loadingView;
    private Disposable disposable;

    public BaseSubscriber() {
    }

    public BaseSubscriber(Context context) {
        this.context = context;
    }

    public BaseSubscriber(Context context, ILoadingView loadingView) {
        this.context = context;
        this.loadingView = loadingView;
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
        if (loadingView != null) {
            loadingView.show();
        }
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    public void onSuccess(Object responseData) {
    }

    @Override
    public void onError(Throwable e) {
        hideLoading();
        Log.w(TAG, "request failed: " + e);
        if (e instanceof AppException) {
            handleErrorCode(HTTP_OK, ((AppException) e).getCode());
        } else if (e instanceof HttpException) {
            int httpCode = ((HttpException) e).code();
            handleErrorCode(httpCode, httpCode);
        } else if (e instanceof IOException) {
            onNetworkError();
        } else {
            handleErrorCode(0, AppException.CODE_LOCAL);
        }
    }

    @Override
    public void onComplete() {
        hideLoading();
    }

    protected void handleErrorCode(int httpCode, int errorCode) {
        onError(httpCode, errorCode);
    }

    public void onError(int code, int businessCode) {
        onServerError(code, businessCode);
    }

    public void onServerError(int code, int errorCode) {
        onErrorCode(code, errorCode);
        onFailure(code, errorCode);
    }

    public void onErrorCode(int code, int errorCode) {
    }

    protected void onFailure(int code, int errorCode) {
    }

    protected void onNetworkError() {
    }

    public void dispose() {
        if (disposable != null) {
            disposable.dispose();
        }
    }

    private void hideLoading() {
        if (loadingView != null) {
            loadingView.hide();
        }
    }
}
