/*
 * Reads audio frames from a file on a handler thread and rebroadcasts them to sinkers. start
 * launches the thread and posts a task that builds an AudioExtractor and schedules a repeating
 * task that pulls one frame per run. Extractor failures are rethrown into the thread, which ends
 * it and runs the quit block. The quit block reports any error and stops the extractor.
 */
package com.lemon.media.audio

import com.lemon.media.Logger
import com.lemon.media.base.thread.SimpleHandlerThread
import com.lemon.media.extractor.AudioExtractor

class AudioFileFetcher(private val inputFilePath: String) : AudioFetcher() {
    private val thread = SimpleHandlerThread("AudioFileFetcher")

    var errorCallback: ((e: Exception?) -> Unit)? = null

    override fun stop() {
        thread.safeQuit()
    }

    override fun start() {
        // A local captured by both the posted task and the quit block, so the quit block can stop
        // the extractor created on the worker thread; it stays null if quitting happens first.
        var audioExtractor: AudioExtractor? = null
        thread.start()
        thread.post {
            audioExtractor = AudioExtractor(inputFilePath) {
                // Rethrowing into the handler thread makes extractor errors take the same shutdown
                // path as a quit.
                if (it != null) thread.throwException(it)
            }
            postInterval(0, 0) {
                audioExtractor?.consumeNextFrame { buffer, offset, len, timestampUs ->
                    this@AudioFileFetcher.dispatchAudioData(buffer.array(), offset, len, timestampUs, 0)
                }
                true
            }
            audioExtractor?.start()
        }
        // Runs on every quit, normal or failed; errorCallback receives null on a normal quit,
        // while sinkers are told only about real exceptions.
        thread.setQuitBlock { exception ->
            exception?.let {
                this@AudioFileFetcher.dispatchError(it)
            }
            errorCallback?.invoke(exception)
            try {
                audioExtractor?.stop()
            } catch (e: Exception) {
                Logger.w("audio_file_fecther", "unknown error happened when stop audio extractor", e)
            }
        }
    }
}
