/*
 * Process-wide singleton that forwards every ISocketService call to a delegate installed through
 * setDelegate. Only connect2 changes how the call runs, moving it onto a new RxJava thread; the
 * other methods call the delegate on the caller's thread. Each method reads the delegate field
 * directly, so setDelegate has to run before any other call or a NullPointerException follows.
 */
package com.valdevan.faceim.service.socket;

import android.annotation.SuppressLint;
import android.content.Context;

import com.valdevan.faceim.service.im.chat.ChatContent;
import com.valdevan.faceim.service.socket.listener.IClientStateListener;
import com.valdevan.faceim.service.socket.listener.IOnGameNoticeListener;
import com.valdevan.faceim.service.socket.listener.IOnMessageListener;
import com.valdevan.faceim.service.socket.listener.IOnNoticeListener;
import com.valdevan.faceim.service.socket.listener.IOnReceiveFriendApplicationListener;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class SocketService implements ISocketService {

    /**
     * Created eagerly when the class loads; the private constructor keeps other code from making a
     * second instance.
     */
    private static final SocketService INSTANCE = new SocketService();
    /**
     * Target of every forwarded call; null until setDelegate is called.
     */
    private ISocketService delegate;

    public static SocketService getInstance() {
        return INSTANCE;
    }

    private SocketService() {
    }

    /**
     * Replaces the target for all later calls. A pending connect2 whose thread has not run yet
     * also uses the new delegate, because the lambda reads this field when it executes.
     */
    public void setDelegate(ISocketService delegate) {
        this.delegate = delegate;
    }

    @Override
    public void registerDataHandler(ISocketDataHandler handler) {
        delegate.registerDataHandler(handler);
    }

    @Override
    public long getConnectTime() {
        return delegate.getConnectTime();
    }

    @Override
    public void init(Context context) {
        delegate.init(context);
    }

    /**
     * CheckResult is suppressed because the Disposable returned by subscribe is deliberately not
     * kept.
     */
    @SuppressLint("CheckResult")
    @Override
    public void connect2() {
        // Emits one dummy item and observes it on a fresh thread from Schedulers.newThread(), so
        // delegate.connect2 runs off the caller's thread and this method returns before connecting
        // starts.
        Observable.just(0)
                .observeOn(Schedulers.newThread())
                .subscribe((Consumer<Integer>) integer -> delegate.connect2());
    }

    @Override
    public void addClientStateListener(IClientStateListener listener) {
        delegate.addClientStateListener(listener);
    }

    @Override
    public void removeClientStateListener(IClientStateListener listener) {
        delegate.removeClientStateListener(listener);
    }

    @Override
    public void addMessageListener(IOnMessageListener listener) {
        delegate.addMessageListener(listener);
    }

    @Override
    public void removeMessageListener(IOnMessageListener listener) {
        delegate.removeMessageListener(listener);
    }

    @Override
    public void addNoticeListener(IOnNoticeListener listener) {
        delegate.addNoticeListener(listener);
    }

    @Override
    public void removeNoticeListener(IOnNoticeListener listener) {
        delegate.removeNoticeListener(listener);
    }

    @Override
    public void sendChatContent(ChatContent chatContent, ISendResultCallback sendResultCallBack) {
        delegate.sendChatContent(chatContent, sendResultCallBack);
    }

    @Override
    public void addGameNoticeListener(IOnGameNoticeListener listener) {
        delegate.addGameNoticeListener(listener);
    }

    @Override
    public void removeGameNoticeListener(IOnGameNoticeListener listener) {
        delegate.removeGameNoticeListener(listener);
    }

    @Override
    public void addFriendApplicationListener(IOnReceiveFriendApplicationListener listener) {
        delegate.addFriendApplicationListener(listener);
    }

    @Override
    public void removeFriendApplicationListener(IOnReceiveFriendApplicationListener listener) {
        delegate.removeFriendApplicationListener(listener);
    }

    @Override
    public void runOnContext(Context context, Runnable runnable) {
        delegate.runOnContext(context, runnable);
    }
}
