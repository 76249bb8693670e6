/*
 * Executor whose afterExecute hook reads each finished task's outcome from its Future. It logs
 * interruption or cancellation at info level and any other failure at error level.
 */
package com.valdevan.faceim.socket;

import com.valdevan.faceim.socket.socket.SimpleLogger;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池，任务结束后记录任务中出现的异常
 */
public class ExceptionThreadPoolExecutor extends ThreadPoolExecutor
{

    public ExceptionThreadPoolExecutor(
            int corePoolSize,
            int maximumPoolSize,
            long keepAliveTime,
            TimeUnit unit,
            BlockingQueue<Runnable> workQueue,
            ThreadFactory threadFactory)
    {

        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t)
    {
        super.afterExecute(r, t);
        // Tasks queued through submit() arrive as Future wrappers that keep any thrown exception,
        // so t is null for them. get() returns at once because the task has finished, and it
        // rethrows a failure as ExecutionException, which the second catch handles.
        Future<?> future = (Future<?>) r;
        try {
            future.get();
        } catch (InterruptedException | CancellationException e) {
            e.printStackTrace();
            SimpleLogger.i("线程被中断或取消:" + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            SimpleLogger.e("线程池中出现未知异常:" + e.getMessage());
        }
    }
}
