/*
 * Runs a Looper thread whose handler exists from start until the loop ends. The post methods run
 * blocks on the thread with it as receiver, and return false while handler is null. run() passes a
 * loop exception to errorBlock and then calls quitBlock, then clears handler. A ThreadLocal map
 * gives each calling thread its own store, keyed by type name.
 */
package com.lemon.media.base.thread

import android.os.Handler
import android.os.HandlerThread
import android.util.Log

/**
 * 功能:Handler 同步线程. 该线程已经包装好handler与反复创建的麻烦. 基础版本
 */
open class SimpleHandlerThread(private val threadName: String) : HandlerThread(threadName) {
    /**
     * initialValue gives every thread that touches this ThreadLocal its own empty map. Stored
     * values are therefore per calling thread.
     */
    private val threadLocal: ThreadLocal<HashMap<String, Any?>> =
        object : ThreadLocal<HashMap<String, Any?>>() {
            override fun initialValue(): HashMap<String, Any?> = createMap()
            protected fun createMap(): HashMap<String, Any?> = HashMap()
        }

    private var errorBlock: (SimpleHandlerThread.(e: Exception) -> Unit)? = null
    private var quitBlock: (SimpleHandlerThread.(e: Exception?) -> Unit)? = null

    fun setErrorBlock(errorBlock: SimpleHandlerThread.(e: Exception) -> Unit) {
        this.errorBlock = errorBlock
    }

    fun setQuitBlock(quitBlock: SimpleHandlerThread.(e: Exception?) -> Unit) {
        this.quitBlock = quitBlock
    }

    override fun run() {
        var t: Exception? = null
        // Only Exception is caught. An Error leaves run() before the callbacks run and before
        // handler is reset.
        try {
            super.run()
        } catch (e: Exception) {
            t = e
        }
        if (t != null) {
            try {
                // Exceptions thrown by errorBlock are dropped so that quitBlock still runs.
                errorBlock?.invoke(this, t)
            } catch (ignore: Exception) {
            }
        }
        try {
            quitBlock?.invoke(this, t)
        } catch (ignore: Exception) {
            Log.e(
                "simple_handler_thread",
                "thread($threadName):ignore quit exception",
                ignore
            )
        }
        // After this, post calls and safeQuit return false.
        handler = null
    }

    @Volatile
    var handler: Handler? = null
        private set

    override fun start() {
        handler?.let {
            throw IllegalThreadStateException("handle != null!!")
        }
        super.start()
        // getLooper blocks until the new thread has prepared its Looper, so handler can be used
        // once start returns.
        handler = Handler(looper)
    }

    /**
     * 发送一个操作进当前线程.会在这个线程顺序处理.
     */
    fun post(block: SimpleHandlerThread.() -> Unit): Boolean {
        return handler?.post { block() } ?: false
    }

    /**
     * 发送一个延时操作进当前线程.会在这个线程顺序处理.
     */
    fun postDelayed(delay: Long, block: SimpleHandlerThread.() -> Unit): Boolean {
        return handler?.postDelayed({ block() }, delay) ?: false
    }

    /**
     * 发送一个最高优先级的操作进当前线程.会在这个线程顺序处理.
     */
    fun postAtFrontOfQueue(block: SimpleHandlerThread.() -> Unit): Boolean {
        return handler?.postAtFrontOfQueue { block() } ?: false
    }

    /**
     * 发送一个间隔操作进当前线程.会在这个线程顺序处理.
     * @return 一个函数 ( 是否继续执行 ) 用来取消到下一个循环.
     */
    fun postInterval(
        delay: Long, interval: Long,
        block: SimpleHandlerThread.() -> Boolean
    ): ((isRunning: Boolean) -> Unit)? {
        // Runs block after delay, then again every interval while block returns true. Calling the
        // returned function with false removes the queued run and stops repeats. Calling it with
        // true reposts the run at once. Returns null if the thread has not started.
        handler?.let { handler ->
            var running = false
            lateinit var intervalRunnable: Runnable
            fun intervalFunction() {
                if (running) return
                // Rechecking running stops rescheduling when block itself requested a stop.
                if (block() && !running) {
                    handler.postDelayed(intervalRunnable, interval)
                }
            }
            // 同一个 Runnable, 这样 removeCallbacks 才能移除已排队的回调
            intervalRunnable = Runnable { intervalFunction() }
            handler.postDelayed(intervalRunnable, delay)
            return { b: Boolean ->
                running = !b
                handler.removeCallbacks(intervalRunnable)
                if (b) {
                    handler.post(intervalRunnable)
                }
            }
        }
        return null
    }

    /**
     * 安全的退出循环.
     * @param clearPending 是否同时清理所有任务回调.
     * @param time 最大等待时间. -1 为异步
     */
    @JvmOverloads
    fun safeQuit(time: Long = 0, clearPending: Boolean = true): Boolean {
        // Posts looper.quit, so any work still queued ahead of it runs first. Called from another
        // thread, time 0 means join(0), which waits until the thread dies, and a negative time
        // returns at once.
        handler?.let { handle ->
            if (clearPending) {
                handle.removeCallbacksAndMessages(null)
            }
            handle.post { looper.quit() }
            if (time >= 0 && Thread.currentThread().id != this.id) {  //不能在线程本身执行
                join(time)
            }
        } ?: return false
        return true
    }

    // ---- 线程字段存储 ----

    private inline fun <T> putByKey(key: String, value: T) {
        threadLocal.get().put(key, value)
    }

    @Suppress("unchecked", "unchecked_cast")
    private inline fun <reified T> getByKey(key: String): T =
        threadLocal.get()[key] as T

    private inline fun <reified T : Any> putByType(value: T) {
        threadLocal.get().put(T::class.java.name, value)
    }

    @Suppress("unchecked", "unchecked_cast")
    private inline fun <reified T : Any> getByType(): T? =
        threadLocal.get()[T::class.java.name] as T?

    /**
     * Stores value under its type in this thread's field store.
     */
    inline fun <reified T : Any> putVariable(value: T?) {
        // Keyed by class name, so a second value of the same type replaces the first.
        getThreadLocal(this).get()[T::class.java.name] = value
    }

    @Suppress("unchecked", "unchecked_cast")
    inline fun <reified T : Any> getVariable(): T? =
        getThreadLocal(this).get()[T::class.java.name] as T?

    /**
     * 清除所有线程字段.
     */
    fun clearValues() {
        // Clears only the calling thread's map.
        threadLocal.get().clear()
    }

    companion object {
        /**
         * The thread's field store (one map per calling thread).
         */
        @JvmStatic
        fun getThreadLocal(thread: SimpleHandlerThread): ThreadLocal<HashMap<String, Any?>> = thread.threadLocal
    }

    /**
     * 切换到该线程抛出异常.
     */
    fun throwException(e: Exception) {
        // The throw ends super.run(), so errorBlock and then quitBlock run.
        post {
            throw e
        }
    }
}
