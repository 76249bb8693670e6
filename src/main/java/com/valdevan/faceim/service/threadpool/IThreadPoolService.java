package com.valdevan.faceim.service.threadpool;

/**
 * 应用的TheadPool管理放置类;
 */
public interface IThreadPoolService {

    /**
     * 进行Core任务;
     *
     * @param command : 进行的任务;
     */
    void execute(Runnable command);

    /**
     * 进行Extra任务;
     *
     * @param command : 进行的任务;
     */
    void post(final Runnable command);
}
