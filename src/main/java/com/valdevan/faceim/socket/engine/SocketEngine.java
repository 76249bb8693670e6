/*
 * Process-wide singleton that assembles and runs the socket client. init() wires one shared client
 * into the connect manager, message sender, heartbeat and net service, connect() starts
 * connecting, and destroy() tears everything down on a background thread. An inner state handler
 * starts heartbeat and sending on a successful connect and stops them on disconnect or error
 * unless the engine is terminated. Callers set the logger and data handler before init() and call
 * init() before connect().
 */
package com.valdevan.faceim.socket.engine;

import android.annotation.SuppressLint;

import com.google.protobuf.MessageLite;
import com.valdevan.faceim.service.socket.ISocketDataHandler;
import com.valdevan.faceim.service.socket.entity.MessageItem;
import com.valdevan.faceim.socket.EventDispatcher;
import com.valdevan.faceim.socket.socket.ClientConnectManager;
import com.valdevan.faceim.socket.socket.GrpcSocketClient;
import com.valdevan.faceim.socket.socket.HeartbeatManager;
import com.valdevan.faceim.socket.socket.IClientStateHandler;
import com.valdevan.faceim.socket.socket.ILogger;
import com.valdevan.faceim.socket.socket.ISocketNetService;
import com.valdevan.faceim.socket.socket.MessageSenderManager;
import com.valdevan.faceim.socket.socket.SimpleLogger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.atomic.AtomicBoolean;

public class SocketEngine
{
    private static SocketEngine instance = new SocketEngine();

    /**
     * Read at init time, when it is handed to the client, sender and net service; changing it
     * afterwards only changes this field.
     */
    private volatile ISocketDataHandler dataHandler;
    private volatile boolean initialized = false;

    private ISocketNetService<MessageLite> netService;
    private ClientConnectManager<MessageLite> connectManager;
    private MessageSenderManager senderManager;
    private HeartbeatManager heartbeatManager;
    private IClientStateHandler<MessageLite> stateHandler;
    private ILogger logger;
    /**
     * Starts true so that connection events before connect() are ignored; connect() clears it and
     * destroy() sets it again.
     */
    private AtomicBoolean terminated = new AtomicBoolean(true);

    private void onClientDisconnected()
    {
        SimpleLogger.i("SocketEngine#onClientDisconnected");
        EventDispatcher.notifyClientState(9);

        // Heartbeat and sending stop here and are started again only by the next successful
        // onConnectResult.
        heartbeatManager.shutdown();
        senderManager.shutdown();
        connectManager.onDisconnect();
    }

    public static SocketEngine getInstance()
    {
        return instance;
    }

    public SocketEngine setLogger(ILogger logger)
    {
        this.logger = logger;
        return this;
    }

    public SocketEngine setDataHandler(ISocketDataHandler handler)
    {
        this.dataHandler = handler;
        return this;
    }

    public synchronized SocketEngine init()
    {
        // Repeated calls return the same engine without rebuilding components; destroy() resets
        // the flag so that a later init() builds new ones.
        if (!initialized) {
            stateHandler = new ClientStateHandler();
            if (null != logger) {
                SimpleLogger.setLogger(logger);
            }

            GrpcSocketClient client = new GrpcSocketClient(stateHandler, dataHandler);
            senderManager = new MessageSenderManager(client, dataHandler);
            HeartbeatManager.OnHeartbeatHandler heartbeatHandler = () -> {
                long current = getServerTime();
                long last = netService.getLastReceiveTime();
                // For example, a last receive at 1,000,000 ms and a server time of 1,250,000 give
                // a delta of 250,000, which reaches the limit and forces a disconnect.
                long delta = current - last;
                // 超过240秒未收到数据视为连接失效
                boolean isSessionValid = (delta < 240000L);
                if (!isSessionValid) {
                    SimpleLogger.e("心跳异常:" + delta + " current:" + current + ",last:" + last);
                    stateHandler.onDisconnect();
                }
                return isSessionValid;
            };
            connectManager = new ClientConnectManager<>(client, stateHandler);
            heartbeatManager = new HeartbeatManager(senderManager, heartbeatHandler);
            netService = new SocketNetServiceImpl(senderManager, dataHandler, client);

            initialized = true;
        }
        return this;
    }

    /**
     * 异步发送消息
     *
     * @param messageItem 消息体
     */
    public synchronized void send(MessageItem messageItem)
    {
        // Without a started sender the message is not queued, and its callback fails at once with
        // code -4.
        if (null != senderManager && senderManager.isStarted()) {
            senderManager.queueMessage(messageItem);
        } else {
            messageItem.getCallBack().onFailure(-4, "connect is lost");
        }
    }

    public long getServerTime()
    {
        // Before init this is the wall clock. After init it is the net service's estimated server
        // time, which the heartbeat compares against the last receive time.
        return (null == netService) ? System.currentTimeMillis() : netService.getServerTime();
    }

    public boolean isServiceReady()
    {
        // A null net service, before init() or after destroy(), also counts as ready.
        return (null == netService) || netService.isConnected();
    }

    public void connect()
    {
        // Without init() nothing starts and only a log line is written.
        if (this.initialized) {
            this.terminated.set(false);
            this.connectManager.start();
        } else {
            SimpleLogger.i("clientConnectManager is already start");
        }
    }

    /**
     * 未终止时唤醒连接管理器
     */
    public void reconnectIfNeeded()
    {
        // Wakes the manager only after connect() has run and before destroy() sets terminated
        // again.
        if (connectManager != null && !this.terminated.get()) {
            connectManager.wakeUp();
        }
    }

    @SuppressLint("CheckResult")
    public void destroy(Runnable action)
    {
        // Clearing initialized here lets a later init() build new components.
        dataHandler = null;
        logger = null;
        stateHandler = null;
        initialized = false;

        //异步执行销毁操作，完成后调用Runnable通知上层
        Observable.create((ObservableEmitter<Object> e) -> {
            // Setting terminated first makes the state handler ignore any disconnect or error
            // reported while the managers shut down.
            terminated.set(true);
            // Each manager is shut down and awaited in turn, first the connect manager, then the
            // heartbeat, then the sender, before the net service is dropped.
            if (null != connectManager) {
                connectManager.shutdown();
                connectManager.awaitTermination();
                connectManager = null;
            }
            if (heartbeatManager != null) {
                heartbeatManager.shutdown();
                heartbeatManager.awaitTermination();
                heartbeatManager = null;
            }
            if (senderManager != null) {
                senderManager.shutdown();
                senderManager.awaitShutdown();
                senderManager = null;
            }
            netService = null;
            SimpleLogger.i("SocketEngine 销毁完成");
            e.onNext(new Object());
            e.onComplete();
        })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.newThread())

        .subscribe((Consumer<Object>) obj -> {
            // action runs on the main thread after teardown, and the error branch runs it too if
            // teardown threw.
            action.run();
        }, (Consumer<Throwable>) error -> {
            action.run();
        });
    }

    private class ClientStateHandler implements IClientStateHandler
    {

        @Override
        public void onMessage(Object msg)
        {
            handleMessage((MessageLite)msg);
        }

        @Override
        public void onConnectResult(boolean success)
        {
            // Only a successful connect starts the heartbeat and the sender queue; send() fails
            // messages until then.
            if (success) {
                SimpleLogger.i("连接服务器成功");

                //开始心跳
                heartbeatManager.start();

                //开始发送任务
                senderManager.start();

            } else {
                SimpleLogger.e("连接失败");
            }
        }

        @Override
        public void onConnected()
        {
            SimpleLogger.i("正在连接服务器...");
        }

        @Override
        public void onDisconnect()
        {
            SimpleLogger.i("服务器断开连接,isTerminated = " + terminated);
            // Once terminated, disconnects are only logged.
            if (!terminated.get()) {
                onClientDisconnected();
            }
        }

        @Override
        public void onError(Throwable e)
        {
            SimpleLogger.i("连接发生异常断开:" + e.getMessage() + ", isTerminated = " + terminated);
            if (!terminated.get()) {
                onClientDisconnected();
            }
        }

        /**
         * Each incoming message is passed to the net service's send(); a failure there is printed
         * and swallowed, so the message is still logged.
         */
        public void handleMessage(MessageLite msg)
        {
            try {
                netService.send(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
            SimpleLogger.i("收到：" + msg.toString());
        }
    }
}
