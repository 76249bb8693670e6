/*
 * Helpers that drive MediaCodec's synchronous buffer-index API: dequeue an input buffer, fill it
 * from a lambda, a MediaExtractor or a byte array, queue it, then dequeue and release output
 * buffers. The timeouts are given in milliseconds through the inputBufferTimeoutMs and
 * outputBufferTimeoutMs extension properties and multiplied by 1000, because the dequeue calls
 * take microseconds. drainOutputBuffer, dequeueOutputBufferIndex and isOutputEndOfStream all use
 * the outputBufferInfo property, so an end-of-stream check reads whatever the last dequeue through
 * it wrote.
 */
package com.lemon.media.base.extension

import android.media.MediaCodec
import android.media.MediaCodec.BufferInfo
import android.media.MediaExtractor
import android.media.MediaFormat
import android.view.Surface
import com.lemon.media.base.property.delegate
import com.lemon.media.base.util.ICancelable
import java.nio.ByteBuffer
import kotlin.math.min

inline fun MediaCodec.feedInputBuffer(action: (inputBuffer: ByteBuffer) -> BufferInfo) {
    // If no input buffer frees up within the timeout, the action is never called and nothing is
    // queued, so the caller's data for this round is dropped.
    val inputBufferIndex: Int = dequeueInputBuffer(inputBufferTimeoutMs * 1000)
    if (inputBufferIndex >= 0) {
        val inputBuffer: ByteBuffer = inputBuffers[inputBufferIndex]
        val bufferInfo = action(inputBuffer)
        queueInputBuffer(
            inputBufferIndex,
            bufferInfo.offset,
            bufferInfo.size,
            bufferInfo.presentationTimeUs,
            bufferInfo.flags
        )
    }
}


/**
 * Returns 1 whenever any buffer index was dequeued, even an empty one, and 0 for every negative
 * result, including format or buffer changes; the action's return value decides whether the buffer
 * is rendered to a configured surface.
 */
inline fun MediaCodec.drainOutputBuffer(action: (ByteBuffer, BufferInfo) -> Boolean): Int {
    var result = 1
    val outputBufferIndex: Int =
        dequeueOutputBuffer(outputBufferInfo, outputBufferTimeoutMs * 1000)
    if (outputBufferIndex >= 0) {
        var render = false
        if (outputBufferInfo.size > 0) {
            val outputBuffer = outputBuffers[outputBufferIndex]
            render = action(outputBuffer, outputBufferInfo)
        }
        releaseOutputBuffer(outputBufferIndex, render)
    } else {
        result = 0
    }
    return result
}


fun createDecoder(
    format: MediaFormat,
    outputSurface: Surface? = null,
    flags: Int = 0
): MediaCodec {
    // The format must carry a MIME type; without one the !! throws.
    val mime = format.getString(MediaFormat.KEY_MIME)!!
    return MediaCodec.createDecoderByType(mime).also { decoder ->
        decoder.configure(format, outputSurface, null, flags)
    }
}


/**
 * Flags pass straight to configure, so callers add MediaCodec.CONFIGURE_FLAG_ENCODE themselves.
 */
fun createEncoder(
    format: MediaFormat,
    outputSurface: Surface? = null,
    flags: Int = 0
): MediaCodec {
    val mime = format.getString(MediaFormat.KEY_MIME)!!
    return MediaCodec.createEncoderByType(mime).also { decoder ->
        decoder.configure(format, outputSurface, null, flags)
    }
}


/**
 * 获取帧数据，返回值为 -1 表明，已经读取完所有数据
 */
fun MediaCodec.feedExtractorSample(extractor: MediaExtractor): Int {
    val timeoutUs = inputBufferTimeoutMs * 1000
    var result = 0
    val presentationTimeUs = extractor.sampleTime
    if (presentationTimeUs >= 0) {
        // If no input buffer is free, the extractor is not advanced, so the same sample is retried
        // on the next call.
        val inputBufferIndex = dequeueInputBuffer(timeoutUs)
        if (inputBufferIndex >= 0) {
            val inputBuffer = inputBuffers[inputBufferIndex]
            inputBuffer.rewind()
            // A sample that reads zero bytes is skipped without queuing, but the extractor still
            // advances past it.
            val size = extractor.readSampleData(inputBuffer, 0)
            if (size > 0) {
                queueInputBuffer(inputBufferIndex, 0, size, presentationTimeUs, 0)
                result = 1
            }
            extractor.advance()
        }
    } else {
        // A negative sample time means the extractor has nothing left, so an empty buffer flagged
        // end-of-stream is queued; if no buffer is free, 0 is returned and the flag goes out on a
        // later call.
        val inputBufferIndex = dequeueInputBuffer(timeoutUs)
        if (inputBufferIndex >= 0) {
            queueInputBuffer(
                inputBufferIndex,
                0,
                0,
                0,
                MediaCodec.BUFFER_FLAG_END_OF_STREAM
            )
            result = -1
        }
    }
    return result
}


/**
 * 释放一个输出缓冲区，返回值为 1 表明输出了有效数据，否则为 0
 */
fun MediaCodec.consumeOutputBuffer(bufferInfo: BufferInfo): Int {
    val timeoutUs = outputBufferTimeoutMs * 1000
    var result = 0
    val outputBufferIndex = dequeueOutputBuffer(bufferInfo, timeoutUs)
    if (outputBufferIndex >= 0) {
        if (bufferInfo.size > 0) {
            result = 1
        }
        releaseOutputBuffer(outputBufferIndex, result == 1)
    }
    return result
}


/**
 * 写入原始数据到指定的 MediaCodec 的输入中
 */
fun MediaCodec.writeInputData(
    data: ByteArray,
    offset: Int,
    size: Int,
    startTimeUs: Long,
    bytes: Int,
    cancelable: ICancelable? = null
): ICancelable {
    val inputBuffers = inputBuffers
    val cancelable = cancelable ?: object : ICancelable {
        private var canceled = false
        override fun cancel() {
            canceled = true
        }

        override fun isCanceled(): Boolean = canceled
    }
    var writtenSize = 0
    // Data is written in chunks whose size is a multiple of bytes; a tail shorter than bytes is
    // never written, and cancellation is checked only between buffers.
    while (size - writtenSize >= bytes && !cancelable.isCanceled()) {
        val inputBufferIndex = this.dequeueInputBuffer(inputBufferTimeoutMs * 1000)
        if (inputBufferIndex >= 0) {
            val inputBuffer = inputBuffers[inputBufferIndex]
            inputBuffer.position(0)
            val inputBufferSize = min(size - writtenSize, inputBuffer.capacity())
            // Rounds down to a whole multiple of bytes: with capacity 4099 and bytes 4, 4096 bytes
            // are written.
            val validInputBufferSize = inputBufferSize / bytes * bytes
            inputBuffer.put(data, offset + writtenSize, validInputBufferSize)
            this.queueInputBuffer(
                inputBufferIndex,
                0,
                validInputBufferSize,
                startTimeUs + writtenSize / bytes * 1000,
                0
            )
            writtenSize += validInputBufferSize
        }
    }
    return cancelable
}


/**
 * The lambdas give the initial values: 2 ms for both timeouts and a new BufferInfo.
 */
private val inputBufferTimeoutDelegate = delegate<MediaCodec, Long> { 2 }
private val outputBufferTimeoutDelegate = delegate<MediaCodec, Long> { 2 }
private val outputBufferInfoDelegate = delegate<MediaCodec, BufferInfo> { BufferInfo() }


var MediaCodec.inputBufferTimeoutMs by inputBufferTimeoutDelegate


var MediaCodec.outputBufferTimeoutMs by outputBufferTimeoutDelegate


val MediaCodec.outputBufferInfo by outputBufferInfoDelegate


/**
 * The flag is masked out of flags, so other set bits do not affect the result.
 */
val MediaCodec.BufferInfo.isEndOfStream: Boolean
    get() = flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM > 0


val MediaCodec.BufferInfo.isCodecConfig: Boolean
    get() = flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG > 0


/**
 * Clears offset, size, time and flags to 0 so stale end-of-stream flags are not seen again.
 */
fun MediaCodec.BufferInfo.resetBufferInfo() {
    set(0, 0, 0, 0)
}


fun MediaCodec.dequeueOutputBufferIndex(): Int {
    return dequeueOutputBuffer(outputBufferInfo, outputBufferTimeoutMs * 1000)
}

fun MediaCodec.resetOutputBufferInfo() {
    outputBufferInfo.resetBufferInfo()
}

fun MediaCodec.dequeueInputBufferIndex(): Int {
    return dequeueInputBuffer(inputBufferTimeoutMs * 1000)
}

/**
 * Reports only on the last dequeue made through outputBufferInfo, so call it after
 * dequeueOutputBufferIndex or drainOutputBuffer.
 */
fun MediaCodec.isOutputEndOfStream(): Boolean {
    return outputBufferInfo.isEndOfStream
}
