/*
 * Runs messages on one lazily started background HandlerThread and routes each message to
 * listeners registered for a range of message codes. getInstance creates the single handler bound
 * to the worker looper, and the sendMessage overloads post onto it. registerHandler records each
 * listener under its range in a static map. handleMessage then runs on the worker thread and
 * offers the message to every live listener whose range contains msg.what, stopping at the first
 * one that returns true.
 */
package com.lm.camerabase.common.concurrent;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.lm.camerabase.utils.FuRange;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 后台工作线程handler，用于发送和处理消息。
 */
public class FuCamCommonHandler extends Handler{

    /**
     * Listener callback run on the worker thread; returning true marks the message as consumed and
     * stops further dispatch.
     */
    public interface IMessageHandler {
        boolean handleMessage(Message msg);
    }

    /** 所有消息统一管理 */
    private static Map<FuRange<Integer>, WeakReference<IMessageHandler>> handlers = new HashMap<>();
    private static FuCamCommonHandler instance;

    private static Looper workerLooper;

    /**
     * Creates and starts the worker thread on first use only; HandlerThread.getLooper blocks until
     * that thread has prepared its looper, so the returned Looper is ready for the Handler
     * constructor.
     */
    private static Looper getWorkerLooper() {
        if (workerLooper == null) {
            HandlerThread thread = new HandlerThread(FuCamCommonHandler.class.getSimpleName());
            thread.start();
            workerLooper = thread.getLooper();
        }
        return workerLooper;
    }

    private FuCamCommonHandler() {
        super(getWorkerLooper());
    }

    /**
     * Lazily builds the single instance; the first call also starts the worker thread through the
     * private constructor.
     */
    public static FuCamCommonHandler getInstance() {
        if (instance == null) {
            instance = new FuCamCommonHandler();
        }
        return instance;
    }

    /**
     * Posts with arg2 fixed at 0 to the shared instance's queue; processing happens later on the
     * worker thread, not in the caller.
     */
    public void sendMessage(int what, int arg1) {
        instance.obtainMessage(what, arg1, 0).sendToTarget();
    }

    public void sendMessage(int what, int arg1, int arg2) {
        instance.obtainMessage(what, arg1, arg2).sendToTarget();
    }

    /**
     * Putting a range the map considers equal to an existing key replaces that key's listener
     * rather than adding a second one.
     */
    public void registerHandler(FuRange<Integer> msgRange, IMessageHandler msgHandler) {
        handlers.put(msgRange, new WeakReference<>(msgHandler));
    }

    /**
     * HashMap iteration order is unspecified, so when ranges overlap, which listener sees a
     * message first is not defined.
     */
    @Override
    public void handleMessage(Message msg) {
        int i = msg.what;
        boolean handled = false;
        for (Map.Entry<FuRange<Integer>, WeakReference<IMessageHandler>> entry : handlers.entrySet()) {
            if(entry.getKey().contains(i)) {
                IMessageHandler msgHandler = entry.getValue().get();
                // 已被回收的处理者会被跳过
                if(msgHandler == null) {
                    continue;
                }
                handled = msgHandler.handleMessage(msg);
                if(handled) {
                    break;
                }
            }
        }
        // Falls through to the base Handler only when no listener claimed the message, including
        // when none matched or all matched ones were collected.
        if (!handled) {
            super.handleMessage(msg);
        }
    }
}
