/*
 * Runs submitted Runnables on one shared thread pool; execute and post both pass the task straight
 * to the same executor, so they behave the same.
 */
package com.valdevan.faceim.threadpool;

import com.valdevan.faceim.service.threadpool.IThreadPoolService;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolServiceImp implements IThreadPoolService {

    /**
     * Extra threads are only created when the queue refuses a task, which this unbounded queue
     * does not do, so at most four tasks run at once.
     */
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(4, 16, 32,
            TimeUnit.SECONDS, new LinkedBlockingQueue<>());

    @Override
    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    @Override
    public void post(Runnable runnable) {
        executor.execute(runnable);
    }
}
