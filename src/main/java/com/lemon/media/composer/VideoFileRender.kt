package com.lemon.media.composer

import android.annotation.TargetApi
import android.os.Build
import android.view.Surface
import com.lemon.media.base.thread.SimpleHandlerThread
import com.lemon.media.egl.filter.IVideoFilter
import com.lemon.media.extractor.VideoExtractor

/**
 * Decodes the video track of inputPath straight onto surface (an encoder's input surface), one
 * frame per tick on its own thread. onError gets null once the last frame is out, or the error.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
class VideoFileRender(
    private val inputPath: String,
    private val surface: Surface,
    private val width: Int,
    private val height: Int,
    private val filter: IVideoFilter? = null
) {
    var onError: ((Exception?) -> Unit)? = null

    private var extractor: VideoExtractor? = null
    private val thread = SimpleHandlerThread("video_file_render")

    fun start() {
        val videoExtractor = VideoExtractor(inputPath, surface) { error ->
            onError?.invoke(error)
        }
        extractor = videoExtractor
        thread.start()
        thread.postInterval(0, 1) {
            videoExtractor.consumeNextFrame()
            // isDecoding reports the end of the output stream.
            if (videoExtractor.isDecoding()) {
                videoExtractor.stop()
                false
            } else {
                true
            }
        }
        videoExtractor.start()
    }

    fun stop() {
        extractor?.stop()
        thread.safeQuit(-1L, true)
    }
}
