/*
 * Base for audio sources that push format, PCM chunks and errors to registered sinkers. Subclasses
 * implement start and stop and call the protected dispatch methods from their own worker thread.
 * Each dispatch runs the callbacks synchronously on the caller's thread.
 */
package com.lemon.media.audio

import java.util.concurrent.CopyOnWriteArraySet

import kotlin.Throws

abstract class AudioFetcher {

    /**
     * The copy-on-write set ignores duplicate sinkers, and lets sinkers be added or removed while
     * a dispatch loop on another thread is iterating.
     */
    private val sinkers = CopyOnWriteArraySet<IAudioFetchSinker>()

    open fun addSinker(sinker: IAudioFetchSinker) {
        sinkers.add(sinker)
    }

    open fun removeSinker(sinker: IAudioFetchSinker) {
        sinkers.remove(sinker)
    }

    protected fun dispatchAudioData(data: ByteArray, offset: Int, len: Int, timestampUs: Long, bytesPerMs: Int) {
        sinkers.forEach {
            it.onAudioData(data, offset, len, timestampUs)
        }
    }

    protected fun dispatchFormat(channel: Int, format: Int, sampleRate: Int, bytesPerMs: Int) {
        sinkers.forEach {
            it.onFormat(channel, format, sampleRate, bytesPerMs)
        }
    }

    protected fun dispatchError(error: Exception) {
        sinkers.forEach {
            it.onError(error)
        }
    }

    @Throws(InterruptedException::class)
    abstract fun stop()

    abstract fun start()

    /**
     * Callbacks run on the fetcher's worker thread, so implementations must hand off slow work.
     */
    interface IAudioFetchSinker {
        fun onFormat(channel: Int, format: Int, sampleRate: Int, bytesPerMs: Int)

        fun onAudioData(buffer: ByteArray, offset: Int, len: Int, timestampUs: Long)

        fun onError(e: Exception)
    }
}
