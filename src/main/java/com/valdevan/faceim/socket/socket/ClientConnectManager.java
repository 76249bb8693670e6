/*
 * Keeps one background thread that connects a socket client and reconnects when asked. start()
 * submits ConnectRunnable to a single-thread executor, and the runnable holds lock for its whole
 * loop. Each round calls disconnect and then connect, and backs off between failures. After a
 * success, or after giving up, it reports onConnectResult and waits. onDisconnect, wakeUp and
 * shutdown end that wait through notifyWaiters, but wakeUp does so only after the retries have run
 * out. The thread gives up the monitor only while waiting, so a notifyWaiters call blocks until
 * the thread is waiting and is not lost during a connect.
 */
package com.valdevan.faceim.socket.socket;

import com.valdevan.faceim.socket.EventDispatcher;

import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class ClientConnectManager<PROTOCOL> {
    /**
     * Failures with retryCount up to 25 back off and retry. The 26th failure in a row ends the
     * round and sets reconnectPending.
     */
    private static final int MAX_RETRY_COUNT = 25;

    /**
     * The monitor shared by the connect thread and notifyWaiters. The array is used only as a lock
     * object.
     */
    private final byte[] lock = new byte[0];
    private ExecutorService executorService = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "im-connector-thread");
        SimpleLogger.i("开启连接线程:" + thread.getId());
        return thread;
    });
    private ISocketClient<PROTOCOL> client;
    private IClientStateHandler<PROTOCOL> stateHandler;
    private String host;
    private int port;

    private volatile boolean started = false;
    private volatile boolean stopped = false;
    private boolean connected;
    private int retryCount;
    /**
     * Set only when a round gives up after the retry limit. Each attempt clears it, and wakeUp
     * acts only while it is true.
     */
    private AtomicBoolean reconnectPending = new AtomicBoolean(false);

    private ClientConnectManager(String host, int port, ISocketClient<PROTOCOL> client, IClientStateHandler<PROTOCOL> stateHandler) {
        this.host = host;
        this.port = port;
        this.client = client;
        this.stateHandler = stateHandler;

    }

    public ClientConnectManager(ISocketClient<PROTOCOL> client, IClientStateHandler<PROTOCOL> stateHandler) {
        this("im-server.example", 20500, client, stateHandler);
    }


    /**
     * Always wakes the connect thread. During a retry backoff this cuts the delay short, and while
     * the thread is idle after a round it starts a new round.
     */
    public void onDisconnect() {
        SimpleLogger.i("ClientConnectManager#OnDisconnect");
        notifyWaiters();
    }

    /**
     * Resumes the thread only after a round has given up. During retries, or after a successful
     * connect, it does nothing.
     */
    public void wakeUp() {
        if (reconnectPending.get()) {
            SimpleLogger.i("ClientConnectManager#onSocketSOS");
            reconnectPending.set(false);
            notifyWaiters();
        }

    }


    /**
     * stopped is set before the notify, so the woken thread sees it at the next loop check. The
     * executor is shut down rather than interrupted, so the running task finishes its current
     * step.
     */
    public void shutdown() {
        synchronized (this) {
            stopped = true;
            notifyWaiters();
            executorService.shutdown();
        }

    }

    /**
     * Waits at most 5 ms for the connect thread to end, and returns whether or not it has ended.
     */
    public void awaitTermination() {
        try {
            executorService.awaitTermination(5, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * A second call throws even after shutdown, because started is never cleared and the executor
     * is never recreated.
     */
    public void start() {
        synchronized (this) {

            if (started) {
                throw new IllegalStateException("ClientConnectManager is already start");
            }
            synchronized (this) {
                executorService.execute(new ConnectRunnable());
                started = true;
            }

        }

    }

    /**
     * notify wakes the single waiting connect thread. Because this method takes lock, it blocks
     * while that thread is in the middle of an attempt.
     */
    private void notifyWaiters() {
        synchronized (lock) {
            SimpleLogger.d("唤醒线程连接服务器");

            lock.notify();
        }
    }

    class ConnectRunnable implements Runnable {

        @Override
        public void run() {
            synchronized (lock) {

                while (!stopped) {
                    if (stopped) {
                        return;
                    }

                    // Cleared here so wakeUp stays inactive until this round gives up again.
                    reconnectPending.set(false);
                    retryCount++;
                    SimpleLogger.i("开始连接服务器:count=" + retryCount);

                    // Runs even before the first connect, so a client must handle a disconnect
                    // when nothing is open yet.
                    client.disconnect();

                    boolean isConnected = client.connect(host, port);
                    SimpleLogger.i("连接完成:count=" + retryCount + ": isConnect = " + isConnected);

                    if (!isConnected && retryCount <= MAX_RETRY_COUNT) {
                        // Integer division rounds odd counts down to even. Count 1 gives max(1, 0)
                        // = 1 s, counts 2 and 3 give 2 s, count 4 gives 4 s and count 25 gives 24
                        // s.
                        long retryDelay = Math.max(1, retryCount / 2 * 2) * 1000;
                        SimpleLogger.i("连接失败暂停：time=" + retryDelay);
                        // A timed wait that notifyWaiters can end early, after which continue
                        // starts the next attempt.
                        waitForRetry(retryDelay);
                        SimpleLogger.i("resume from 2");
                        continue;
                    }
                    connected = isConnected;

                    // Reached on success or once retryCount passes 25. A failed round broadcasts
                    // client state 1, sets reconnectPending, and still reports the result below.
                    if (!isConnected) {
                        SimpleLogger.i("连接服务器失败，停止连接:count=" + retryCount);
                        EventDispatcher.notifyClientState(1);

                    }

                    if (!isConnected && retryCount > MAX_RETRY_COUNT) {
                        reconnectPending.set(true);
                    }

                    // Reset so that a later wake starts a fresh series of up to 25 backoff
                    // retries.
                    retryCount = 0;
                    stateHandler.onConnectResult(connected);
                    // 阻塞等待唤醒
                    waitForRetry(0);
                    // Whatever woke the thread, the connection is treated as gone, and the loop
                    // reconnects unless stopped is set.
                    connected = false;
                    SimpleLogger.i("resume from 1");
                }
            }
            SimpleLogger.i("连接线程停止:" + Thread.currentThread().getId());
        }

        /**
         * With 0 it waits with no timeout and then sleeps, still holding lock. With a positive
         * value it waits at most that many milliseconds. An interrupt is logged and treated like a
         * normal wake.
         */
        private void waitForRetry(long delayMillis) {

            try {
                SimpleLogger.d("连接线程 wait:" + delayMillis);
                if (delayMillis == 0) {

                    lock.wait();
                    try {
                        // nextInt(5) gives 0 to 4, so the pause is 0 to 4000 ms. Callers of
                        // notifyWaiters block until the pause ends.
                        int random = new Random().nextInt(5);
                        SimpleLogger.i(random + "秒后即将唤醒");

                        Thread.sleep(random * 1000);
                    } catch (Exception e) {

                    }
                } else {
                    lock.wait(delayMillis);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                SimpleLogger.i("connect thread Interrupted");
            }
        }
    }


}
