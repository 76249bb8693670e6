/*
 * Runs one task at a time, periodic or one-shot, with all times in milliseconds, on a single
 * daemon thread of a scheduled executor. Each schedule call replaces the tracked future, so cancel
 * reaches only the most recently scheduled task. shutdown cancels that task and stops the executor
 * for good, so callers create a new instance to schedule again.
 */
package com.valdevan.faceim.slavegame.context;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 基于ScheduledExecutorService的定时器，使用单个守护线程执行任务
 */
public class ImprovedTimer {
    private final ScheduledExecutorService executorService;
    private ScheduledFuture<?> scheduledFuture = null;


    public ImprovedTimer() {
        // One core thread runs ticks serially, and daemon threads do not keep the JVM alive on
        // their own.
        executorService = new ScheduledThreadPoolExecutor(1, new DaemonThreadFactory());
    }

    /**
     * 每次执行延迟一定的时长（period）再执行任务，initialDelay延迟时间
     */
    public void scheduleFixedRate(final Runnable runnable, final long initialDelay, final long period) {
        scheduledFuture = executorService.scheduleAtFixedRate(runnable, initialDelay, period, TimeUnit.MILLISECONDS);
    }

    /**
     * 延迟一定的时长(delay)后执行一次任务
     */
    public void scheduleOnce(final Runnable runnable, final long delay) {
        scheduledFuture = executorService.schedule(runnable, delay, TimeUnit.MILLISECONDS);
    }

    /**
     * 取消当前的定时任务
     */
    private void cancel() {
        if (scheduledFuture != null) {
            // Passing true also interrupts the task if it is running at that moment.
            scheduledFuture.cancel(true);
            scheduledFuture = null;
        }
    }

    /**
     * 关闭后台线程，之后如需继续执行任务，需要重新实例化ImprovedTimer对象，否则会抛出RejectedExecutionException异常
     */
    public void shutdown() {
        cancel();
        executorService.shutdown();
    }

    private static final class DaemonThreadFactory implements ThreadFactory {
        /**
         * Gives each created thread a numbered name suffix, starting at 0.
         */
        private AtomicInteger threadNumber = new AtomicInteger(0);

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r);
            t.setName("schedule-pool-Thread-" + threadNumber.getAndIncrement());
            t.setDaemon(true); // 设置了Daemon守护线程
            return t;
        }

    }
}
