/*
 * Sends a ping through the message sender on its own thread about once a minute. start() submits a
 * new HeartbeatRunnable and recreates the executor if an earlier shutdown closed it. The runnable
 * waits out the interval on its own lock, then builds a ClientMsg with ping code 1 and passes it
 * to MessageSenderManager. shutdown() stops the runnable, which wakes it early and clears started,
 * and then shuts down the executor.
 */
package com.valdevan.faceim.socket.socket;

import broker.Broker;

import com.valdevan.faceim.service.socket.DefaultSendResultCallBack;
import com.valdevan.faceim.service.socket.entity.MessageItem;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class HeartbeatManager {
    /**
     * In milliseconds: 60 * 1000 = 60000, one minute between pings.
     */
    public static final int HEARTBEAT_INTERVAL = 60 * 1000;
    private OnHeartbeatHandler heartbeatHandler;
    private ExecutorService executorService = newHeartbeatExecutor();
    private volatile boolean started = false;
    private HeartbeatRunnable heartbeatRunnable;
    private MessageSenderManager senderManager;

    public HeartbeatManager(MessageSenderManager senderManager, final OnHeartbeatHandler heartbeatHandler) {
        this.senderManager = senderManager;
        this.heartbeatHandler = heartbeatHandler;
    }

    private static ExecutorService newHeartbeatExecutor() {
        return Executors.newSingleThreadExecutor(runnable -> {
            Thread thread = new Thread(runnable, "im-heartbeat-thread");
            thread.setUncaughtExceptionHandler((t, e) -> e.printStackTrace());
            SimpleLogger.i("开启心跳线程:" + thread.getId());

            return thread;
        });
    }


    public void shutdown() {
        synchronized (this) {
            if (heartbeatRunnable != null) {
                heartbeatRunnable.shutdown();
            }
            executorService.shutdown();
        }
    }

    public void awaitTermination() {
        try {
            executorService.awaitTermination(5, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * If the loop ended because shouldSendHeartbeat returned false, started is still true, and
     * this only logs an error until shutdown() clears it.
     */
    public void start() {
        synchronized (this) {
            if (!started) {
                if (executorService.isShutdown()) {
                    executorService = newHeartbeatExecutor();
                }
                // Keeps the runnable so that shutdown stops this exact instance, since each start
                // uses a new lock and a new stopped flag.
                executorService.execute(heartbeatRunnable = new HeartbeatRunnable());
                started = true;
                SimpleLogger.i("提交心跳线程");
            } else {
                SimpleLogger.e("开启心跳线程失败");
            }
        }
    }

    public interface OnHeartbeatHandler {
        boolean shouldSendHeartbeat();
    }

    class HeartbeatRunnable implements Runnable {
        private final byte[] lock = new byte[0];
        private volatile boolean stopped = false;

        @Override
        public void run() {

            // shouldSendHeartbeat is checked before each interval. The first ping goes out one
            // full interval after start, and a false answer ends this runnable.
            while (!stopped && heartbeatHandler.shouldSendHeartbeat()) {
                // 发送心跳
                synchronized (lock) {
                    try {
                        // A notify from shutdown ends the wait early. An interrupt is printed and
                        // the loop carries on.
                        lock.wait(HEARTBEAT_INTERVAL);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Checked after the wait, so a shutdown during the wait sends no further ping.
                if (stopped) {
                    break;
                }

                Broker.PingMsg.Builder pingMsg = Broker.PingMsg.newBuilder().setPingCode(1);

                Broker.ClientMsg msg = Broker.ClientMsg.newBuilder().setPing(pingMsg).build();
                MessageItem item = new MessageItem();
                item.setCallBack(new DefaultSendResultCallBack());
                item.setMessage(msg);

                SimpleLogger.i("发送心跳:\n" + msg);

                senderManager.sendMessage(item, false);

            }
            SimpleLogger.i("心跳线程停止:" + Thread.currentThread().getId());
        }

        /**
         * Sets both flags under lock before notifying, so the thread sees them when it resumes.
         * Clearing started lets a later start() submit a fresh runnable.
         */
        void shutdown() {
            SimpleLogger.d("关闭心跳");
            synchronized (lock) {
                HeartbeatManager.this.started = false;
                stopped = true;
                lock.notify();
            }
        }
    }


}
