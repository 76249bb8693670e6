/*
 * Starting the thread posts a setup task that builds a VideoEncoder, an AudioEncoder only when
 * fetcher is set, and a MediaCombination writing their tracks to savePath, then starts each and
 * stores it under its class name in the map from getThreadLocal(this). Fetcher audio reaches the
 * encoder through a sinker, paced by the bytes-per-ms value from onFormat. The quit block reads
 * those keys back, clears them, drains and stops everything, and reports the first error through
 * onError.
 */
package com.lemon.media.recorder

import android.support.annotation.RequiresApi
import android.view.Surface
import com.lemon.media.audio.AudioFetcher
import com.lemon.media.base.extension.writeInputData
import com.lemon.media.base.thread.SimpleHandlerThread
import com.lemon.media.base.util.ICancelable
import com.lemon.media.encoder.AudioEncoder
import com.lemon.media.encoder.IEncoder
import com.lemon.media.encoder.VideoEncoder

/**
 * Handler thread that encodes video, plus audio when a fetcher is set,
 * and combines the encoded tracks into the file at savePath.
 */
@RequiresApi(18)
class RecorderThread(private val savePath: String, private val outputWidth: Int, private val outputHeight: Int, var fetcher: AudioFetcher? = null) : SimpleHandlerThread("record") {
    /**
     * Listeners are read only when the posted setup or the quit block runs; onStart fires first,
     * before any encoder exists.
     */
    var onStart: ((SimpleHandlerThread) -> Unit)? = null
    var onReady: ((SimpleHandlerThread) -> Unit)? = null
    var onStopping: ((SimpleHandlerThread) -> Unit)? = null
    var onError: ((SimpleHandlerThread, Exception?) -> Unit)? = null
    var onSurfaceReady: ((SimpleHandlerThread, Surface, Int, Int) -> Unit)? = null
    /**
     * Passed to every audio write; nothing here resets it once the quit block cancels it.
     */
    private val audioEncoderJob: ICancelable = AudioEncoderJob()

    // Setters taking the listeners with the thread as receiver.
    @JvmName("onSurfaceReadyBlock")
    fun setOnSurfaceReady(block: SimpleHandlerThread.(Surface, Int, Int) -> Unit) {
        // Each JvmName here is needed because the receiver block type erases to the same function
        // type as the matching property's setter, which would give both one JVM signature.
        onSurfaceReady = { thread, surface, width, height -> thread.block(surface, width, height) }
    }

    @JvmName("onReadyBlock")
    fun setOnReady(block: SimpleHandlerThread.() -> Unit) {
        onReady = { thread -> thread.block() }
    }

    @JvmName("onErrorBlock")
    fun setOnError(block: SimpleHandlerThread.(Exception?) -> Unit) {
        onError = { thread, e -> thread.block(e) }
    }

    override fun start() {
        super.start()

        post {
            onStart?.invoke(this)

            var audioEncoder: AudioEncoder? = null
            // Captured by the sinker, so onFormat's update is what onAudioData passes on; audio
            // arriving before any onFormat call is written with 0.
            var currentBytesPerMs = 0

            val audioFetcher = fetcher
            if (audioFetcher != null) {
                audioEncoder = AudioEncoder()
                audioFetcher.addSinker(object : AudioFetcher.IAudioFetchSinker {
                    override fun onError(error: java.lang.Exception) {
                        // rethrow on the handler thread so the quit block runs with the error
                        this@post.post {
                            throw error
                        }
                    }

                    override fun onFormat(channel: Int, format: Int, sampleRate: Int, bytesPerMs: Int) {
                        currentBytesPerMs = bytesPerMs
                    }

                    override fun onAudioData(data: ByteArray, offset: Int, length: Int, pts: Long) {
                        // Passing audioEncoderJob lets the quit block's cancel reach
                        // writeInputData.
                        audioEncoder?.mediaCodec?.writeInputData(data, offset, length, pts, currentBytesPerMs, audioEncoderJob)
                    }

                })
            }


            // The video encoder is always created, so the combination gets at least one track,
            // video first and audio after it when present.
            var videoEncoder = VideoEncoder(outputWidth, outputHeight)

            var combinedEncoders = ArrayList<IEncoder>()
            combinedEncoders.add(videoEncoder)
            audioEncoder?.let {
                combinedEncoders.add(it)
            }
            // A null error is ignored; a non-null one is rethrown on this thread like fetcher
            // errors.
            var mediaCombination = MediaCombination(savePath, combinedEncoders) { error ->
                if (error != null) {
                    this@post.post {
                        throw error
                    }
                }

            }
            // Start order is video, audio, combination, then fetcher, so both encoders and the
            // combination run before the first audio buffer arrives.
            videoEncoder.start()
            getThreadLocal(this).get()[VideoEncoder::class.java.name] = videoEncoder

            audioEncoder?.start()
            // Without a fetcher this stores null, which the quit block's as? cast reads back as
            // null.
            getThreadLocal(this).get()[AudioEncoder::class.java.name] = audioEncoder

            mediaCombination.start()
            getThreadLocal(this).get()[MediaCombination::class.java.name] = mediaCombination

            audioFetcher?.start()
            getThreadLocal(this).get()[AudioFetcher::class.java.name] = audioFetcher


            onReady?.invoke(this)

            onSurfaceReady?.invoke(this, videoEncoder.surface, outputWidth, outputHeight)
        }
        setQuitBlock { cause ->
            try {
                // A failing onStopping is swallowed so teardown still proceeds.
                onStopping?.invoke(this)
            } catch (e: Exception) {
            }

            var audioFetcher: AudioFetcher? = getThreadLocal(this).get()[AudioFetcher::class.java.name] as? AudioFetcher
            var videoEncoder: VideoEncoder? = getThreadLocal(this).get()[VideoEncoder::class.java.name] as? VideoEncoder
            var audioEncoder: AudioEncoder? = getThreadLocal(this).get()[AudioEncoder::class.java.name] as? AudioEncoder
            var mediaCombination: MediaCombination? = getThreadLocal(this).get()[MediaCombination::class.java.name] as? MediaCombination


            // Entries are cleared before any stop call, so the map drops these objects even if a
            // stop below throws.
            getThreadLocal(this).get()[AudioFetcher::class.java.name] = null

            getThreadLocal(this).get()[VideoEncoder::class.java.name] = null


            getThreadLocal(this).get()[AudioEncoder::class.java.name] = null

            getThreadLocal(this).get()[MediaCombination::class.java.name] = null

            // Holds only the first failure across the three try blocks; a non-null cause still
            // takes precedence in onError.
            var teardownError: Exception? = null
            try {
                if (cause != null) {
                    // Only a quit with a cause cancels the audio job; a normal quit leaves it
                    // uncanceled.
                    audioEncoderJob.cancel()
                }
                audioFetcher?.stop()

                // Both encoders get end of input first, so the combination takes the packets still
                // in them, then each wait is capped at 1500.
                audioEncoder?.signalEndOfInput()

                videoEncoder?.signalEndOfInput()

                audioEncoder?.waitForOutput(1500)

                videoEncoder?.waitForOutput(1500)


                // The combination stops before the encoders feeding it; the encoders are stopped
                // even if an earlier step throws.
                mediaCombination?.stop()
            } catch (e: Exception) {
                teardownError = e
            }
            try {
                // Each encoder stops in its own try, so a failing audio stop does not skip the
                // video stop.
                audioEncoder?.stop()
            } catch (e: Exception) {
                if (teardownError == null) teardownError = e
            }
            try {
                videoEncoder?.stop()
            } catch (e: Exception) {
                if (teardownError == null) teardownError = e
            }


            try {
                // onError runs on every quit, with null when neither cause nor teardownError is
                // set, and its exceptions are swallowed.
                onError?.invoke(this, cause ?: teardownError)
            } catch (e: Exception) {
            }

        }
    }

}
