/*
 * Writes the output of several encoders into one MPEG-4 file on a thread named muxer. That thread
 * polls until every encoder exposes a format and adds one track per encoder in list order. It then
 * drains each encoder into its track in turn until stop() sets the volatile flag. Finally it stops
 * and releases the muxer and hands any caught exception, or null, to the callback on that same
 * thread.
 */
package com.lemon.media.recorder

import android.media.MediaFormat
import android.media.MediaMuxer
import android.os.Build
import android.support.annotation.RequiresApi
import com.lemon.media.encoder.IEncoder

@RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
class MediaCombination(
        private val path: String,
        private val encoders: List<IEncoder>,
        private val callback: (Exception?) -> Unit
) {
    @Volatile
    private var stopRequested = false
    private val thread = Thread({
        var muxer: MediaMuxer? = null
        var error: Exception? = null
        try {
            muxer = MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
            muxTracks(muxer)
        } catch (e: Exception) {
            error = e
        } finally {
            try {
                // If stop was requested before all formats arrived, the muxer was never started,
                // so stop() throws and the catch swallows it.
                muxer?.stop()
            } catch (ignored: Exception) {
                // a failure while stopping the muxer is not reported
            }
            muxer?.release()
            callback(error)
        }
    }, "muxer")

    fun start() {
        stopRequested = false
        // A Thread can only be started once, so calling start() again after the first run throws
        // IllegalThreadStateException.
        thread.start()
    }

    @Throws(InterruptedException::class)
    fun stop() {
        stopRequested = true
        // Blocks the caller until the muxer thread has stopped the muxer and run the callback.
        thread.join()
    }

    private fun muxTracks(muxer: MediaMuxer) {
        // wait until every encoder reports its output format
        val formats = ArrayList<MediaFormat>()
        // The list is rebuilt on every pass and mapNotNull skips encoders without a format, so
        // equal sizes mean every encoder has one and indexes line up with encoders.
        while (!stopRequested && formats.size != encoders.size) {
            formats.clear()
            encoders.asSequence().mapNotNull { it.format }.toCollection(formats)
        }

        val outputTracks = ArrayList<Int>()
        if (!stopRequested) {
            formats.asSequence()
                    .map { muxer.addTrack(it) }
                    .toCollection(outputTracks)
            muxer.start()
        }

        while (!stopRequested) {
            // Track at index i belongs to encoder i because tracks were added in encoder order.
            encoders.asSequence().withIndex().forEach { (index, encoder) ->
                encoder.drainPackets { buffer, _, info ->
                    muxer.writeSampleData(outputTracks[index], buffer, info)
                }
            }
        }
    }
}
