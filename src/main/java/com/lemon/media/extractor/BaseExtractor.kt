/*
 * Decodes one track of a file on its own handler thread and lets other threads pull the decoded
 * output. start posts a setup task that opens the extractor and starts the decoder, then a
 * repeating task that feeds samples, then a quit block that tears everything down. codec and
 * thread are volatile because the worker thread sets them while callers read them.
 */
package com.lemon.media.extractor

import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.view.Surface
import com.lemon.media.base.extension.createDecoder
import com.lemon.media.base.extension.drainOutputBuffer
import com.lemon.media.base.extension.feedExtractorSample
import com.lemon.media.base.extension.isCodecConfig
import com.lemon.media.base.extension.isOutputEndOfStream
import com.lemon.media.base.extension.resetOutputBufferInfo
import com.lemon.media.base.extension.setDataSourceFromPath
import com.lemon.media.base.thread.SimpleHandlerThread
import java.nio.ByteBuffer
import kotlin.collections.IndexedValue

abstract class BaseExtractor(
  private val inputPath: String,
  private val surface: Surface? = null,
  private val callback: (Exception?) -> Unit
) {

  @Volatile private var thread: SimpleHandlerThread? = null

  @Volatile private var codec: MediaCodec? = null

  /**
   * True once the decoder has put out the end of stream; false while it decodes and while no
   * decoder is set (VideoFileRender stops its loop on true).
   */
  fun isDecoding(): Boolean {
    return codec?.isOutputEndOfStream() ?: false
  }

  fun start() {
    // Only one run at a time; the quit block clears thread, so start works again after the last
    // run has quit.
    if (thread != null) {
      throw IllegalThreadStateException("last thread is extracting!!")
    }
    thread = SimpleHandlerThread("video_extractor")
    thread?.start()
    // These are assigned inside the setup task on the worker thread, and the other tasks rely on
    // that task having run first.
    lateinit var extractor: MediaExtractor
    lateinit var decoder: MediaCodec
    thread?.post {
      extractor = MediaExtractor()
      extractor.setDataSourceFromPath(inputPath)
      val (trackIndex, format) = findTrack(extractor)
      extractor.selectTrack(trackIndex)
      decoder = createDecoder(format, surface, 0)
      decoder.resetOutputBufferInfo()
      decoder.start()
      // codec is set last, so isDecoding and consumeNextFrame see no codec until the decoder has
      // started.
      codec = decoder
    }
    thread?.postInterval(0, 1) {
      decoder.feedExtractorSample(extractor) != -1
    }
    thread?.setQuitBlock { e ->
      codec = null
      thread = null
      callback.invoke(e)
      // Each release step has its own guard, so a failure in one step does not skip the others.
      try {
        decoder.flush()
        decoder.stop()
      } catch (ignored: Exception) {
      }
      try {
        decoder.release()
      } catch (ignored: Exception) {
      }
      try {
        extractor.release()
      } catch (ignored: Exception) {
      }
    }
  }

  fun stop() {
    thread?.safeQuit(0, true)
  }

  /**
   * Drains decoded output and skips codec-config buffers; returns 1 if onFrame got any frame, else
   * 0, which includes the case where no codec is set.
   */
  fun consumeNextFrame(onFrame: ((data: ByteBuffer, offset: Int, size: Int, pts: Long) -> Unit)? = null): Int {
    var getAnyBuffer = 0
    codec?.let { codec ->
      codec.drainOutputBuffer { buffer, bufferInfo ->
        if (bufferInfo.isCodecConfig) {
          // codec config buffers carry no frame
          return@drainOutputBuffer false
        }
        onFrame?.invoke(
          buffer,
          bufferInfo.offset,
          bufferInfo.size,
          bufferInfo.presentationTimeUs
        )
        getAnyBuffer = 1
        surface != null
      }
    }
    return getAnyBuffer
  }

  abstract fun findTrack(extractor: MediaExtractor): IndexedValue<MediaFormat>
}
