/*
 * Singleton that forwards execute and post to a pool injected through setThreadPoolService. Until
 * that runs, both calls throw NullPointerException, and a later set replaces the pool for every
 * caller.
 */
package com.valdevan.faceim.service.threadpool;

public class ThreadPoolService implements IThreadPoolService {

    private IThreadPoolService threadPool;
    private static final ThreadPoolService INSTANCE = new ThreadPoolService();

    public static ThreadPoolService getInstance() {
        return INSTANCE;
    }

    private ThreadPoolService() {
    }

    public void setThreadPoolService(IThreadPoolService pool) {
        this.threadPool = pool;
    }

    @Override
    public void execute(Runnable command) {
        this.threadPool.execute(command);
    }

    @Override
    public void post(Runnable command) {
        this.threadPool.post(command);
    }
}
