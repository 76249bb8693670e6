/*
 * Keeps spare byte arrays under a lock; get reuses the first one at least size long, otherwise
 * allocates, and recycle stores one back.
 */
package com.lemon.media.base.util

import java.util.LinkedList

class ByteArrayPool {
    private val pool = LinkedList<ByteArray>()

    fun get(size: Int): ByteArray
            = synchronized(this) {
        val index = pool.indexOfFirst { it.size >= size }
        if (index < 0) null else pool.removeAt(index)
    } ?: ByteArray(size)

    fun recycle(buffer: ByteArray)
            = synchronized(this) {
        pool.push(buffer)
        Unit
    }
}
