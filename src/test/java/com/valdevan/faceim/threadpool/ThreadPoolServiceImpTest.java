/*
 * Checks that ThreadPoolServiceImp runs a task given to execute and one given to post. The latch
 * starts at 2, so it opens only when both tasks have run within five seconds.
 */
package com.valdevan.faceim.threadpool;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ThreadPoolServiceImpTest {
    @Test
    public void postedTasksRun() throws InterruptedException {
        CountDownLatch ran = new CountDownLatch(2);
        ThreadPoolServiceImp pool = new ThreadPoolServiceImp();
        pool.execute(ran::countDown);
        pool.post(ran::countDown);
        assertTrue(ran.await(5, TimeUnit.SECONDS));
    }
}
