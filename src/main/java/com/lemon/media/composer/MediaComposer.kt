/*
 * Renders an input file's video, optionally filtered, onto a recorder's surface at the output
 * size, with audio kept or muted. start wires the sources to the recorder and starts the render
 * once the recorder's surface is ready. The recorder's error handler stops the sources, frees the
 * slot for another start and reports either an error or the output path.
 */
package com.lemon.media.composer

import android.annotation.TargetApi
import android.os.Build
import com.lemon.media.audio.AudioFetcher
import com.lemon.media.audio.AudioFileFetcher
import com.lemon.media.egl.filter.IVideoFilter
import com.lemon.media.extractor.AudioExtractor
import com.lemon.media.recorder.RecorderThread

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
class MediaComposer (private val inputPath: String,
                     private val outputPath: String,
                     private val outputWidth: Int,
                     private val outputHeight: Int,
                     private val muteAudio: Boolean = true,
                     var videoFilter: IVideoFilter? = null) {

    var onComplete: ((String) -> Unit)? = null
    var onError: ((Exception) -> Unit)? = null

    private var recorder: RecorderThread? = null

    fun start() {
        // Only one recording may run at a time; the error handler resets recorder to null, after
        // which start may be called again.
        if (recorder != null) throw IllegalThreadStateException("last thread is recording!!")

        // number of running sources; the recorder quits once all of them have finished
        var count = 0
        val recorderThread = RecorderThread(outputPath, outputWidth, outputHeight)
        // With sound kept, the fetcher counts as one source, and its failure decrements the count,
        // quitting the recorder at zero.
        val fetcher = if (muteAudio) null else AudioFileFetcher(inputPath).apply {
            count ++
            errorCallback = {
                count --
                if (count == 0) {
                    recorderThread.safeQuit(-1L, false)
                }
                Unit
            }
            addSinker(object : AudioFetcher.IAudioFetchSinker {
                override fun onFormat(channel: Int, format: Int, sampleRate: Int, bytesPerMs: Int) {}

                override fun onAudioData(buffer: ByteArray, offset: Int, len: Int, timestampUs: Long) {}
                override fun onError(error: Exception) {
                    // Rethrows the error inside a task posted to the recorder thread rather than
                    // on the fetcher's thread.
                    recorderThread.post { throw error }
                }
            })
        }

        recorderThread.fetcher = fetcher
        // Example: with sound kept, the fetcher and the render bring count to 2, and the recorder
        // quits only after both have finished.
        recorderThread.setOnSurfaceReady surfaceReady@{ surface, width, height ->
            count ++
            val ref = VideoFileRender(inputPath, surface, width, height, videoFilter).apply {
                onError = { error ->
                    if (error != null) {
                        this@surfaceReady.post { throw error }
                    }
                    count -- ; if (count == 0) { recorderThread.safeQuit(-1L, false) }
                }
                start()
            }
            // Stored on the recorder so that the error handler can find and stop it later.
            putVariable<VideoFileRender>(ref)

            if (!muteAudio) {
                val audioRef = AudioExtractor(inputPath) {}.apply {
                    start()
                }
                putVariable<AudioExtractor>(audioRef)

                // Each run pulls the next audio frame and discards its data.
                postInterval(0, 0) {
                    audioRef.consumeNextFrame { _, _, _, _ ->
                    }
                    true
                }
            }
        }

        recorderThread.setOnError {
            // Each source is taken out and cleared before stopping, so a later run of this handler
            // finds nothing to stop.
            var render = getVariable<VideoFileRender>()
            putVariable<VideoFileRender>(null)
            render?.stop()
            var audio = getVariable<AudioExtractor>()
            putVariable<AudioExtractor>(null)
            audio?.stop()

            recorder = null
            // A null error means normal completion, which is reported with the output path.
            if (it != null) {
                this@MediaComposer.onError?.invoke(it)
            } else {
                this@MediaComposer.onComplete?.invoke(outputPath)
            }
        }

        recorderThread.start()
        recorder = recorderThread
    }

    fun stop() {
        recorder?.safeQuit(-1L, false)
    }
}
