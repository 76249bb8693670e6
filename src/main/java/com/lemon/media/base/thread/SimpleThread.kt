/*
 * Runs bodyBlock on a named thread and catches any Exception it throws. The exception, or null,
 * then goes to exceptionHandler if one was given.
 */
package com.lemon.media.base.thread

/**
 * 功能:Thread 异步线程. 该线程已经包装好使用的麻烦. 基础版本
 */
class SimpleThread(
    private val threadName: String,
    private val bodyBlock: () -> Unit,
    private val exceptionHandler: ((Exception?) -> Unit)? = null
) : Thread({
    var t: Exception? = null
    try {
        bodyBlock()
    } catch (e: Exception) {
        t = e
    }
    if (exceptionHandler != null) {
        exceptionHandler.invoke(t)
    }
}, threadName)
