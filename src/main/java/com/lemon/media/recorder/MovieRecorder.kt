/*
 * Records textures by handing each frame to a RecorderThread, which owns a VideoInputRender
 * created once its surface is ready. renderFrame captures the caller's EGL context and posts work
 * to that thread. It defers each frame's draw until the next frame or the stop, with timestamps
 * measured from the first frame. A per-texture Semaphore is released after each draw, and all of
 * them are released when the thread finishes so waiting callers wake up. startRecording is allowed
 * only while no thread is active.
 */
package com.lemon.media.recorder

import android.annotation.TargetApi
import android.opengl.EGL14
import android.opengl.Matrix
import android.os.Build
import android.util.SparseArray
import com.lemon.media.audio.MicrophoneAudioFetcher
import com.lemon.media.base.extension.alignDown
import com.lemon.media.base.extension.snapToRightAngle
import com.lemon.media.base.thread.SimpleHandlerThread
import com.lemon.media.egl.filter.IVideoFilter
import java.util.concurrent.Semaphore

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
class MovieRecorder(
        savePath: String,
        private val imgWidth: Int,
        private val imgHeight: Int
) : IVideoRecorder {

    @Volatile
    private var recordThread: SimpleHandlerThread? = null

    private var savePath: String = savePath
        set(value) {
            field = value
        }

    /**
     * Size given to RecorderThread and VideoInputRender at start; the setters align any assigned
     * value down to 16.
     */
    var outputWidth: Int = imgWidth.alignDown(16)
        set(value) {
            field = value.alignDown(16)
        }

    var outputHeight: Int = imgHeight.alignDown(16)
        set(value) {
            field = value.alignDown(16)
        }

    var videoFilter: IVideoFilter? = null
        set(value) {
            field = value
        }

    var onSuccess: ((String) -> Unit)? = null
        set(value) {
            field = value
        }

    var onError: ((Exception) -> Unit)? = null
        set(value) {
            field = value
        }

    private var onReady: (() -> Unit)? = null

    /**
     * Builds T(0.5,0.5)·R·T(-0.5,-0.5) in three 16-float slots, which rotates texture coordinates
     * about their centre.
     */
    var rotation: Int = 0
        set(value) {
            var degree = value
            val wasSwapped = field == 90 || field == 270
            field = snapToRightAngle(degree)

            // Reads the new field through the getter, so a snapped value of 0 clears the matrix
            // instead of building one.
            if (rotation != 0) {
                val matrix = FloatArray(48)
                transformMatrix = matrix
                Matrix.setIdentityM(matrix, 0)
                Matrix.setIdentityM(matrix, 16)
                Matrix.setIdentityM(matrix, 32)
                Matrix.translateM(matrix, 0, 0.5f, 0.5f, 0f)

                Matrix.setRotateM(matrix, 16, field.toFloat(), 0f, 0f, 1f)
                // Slot 32 holds translate × rotate; copying it back into slot 0 lets translateM
                // append the inverse translation.
                Matrix.multiplyMM(matrix, 32, matrix, 0, matrix, 16)

                System.arraycopy(matrix, 32, matrix, 0, 16)

                Matrix.translateM(matrix, 0, -0.5f, -0.5f, 0f)
            } else {
                transformMatrix = null
            }

            // Swaps only when quarter-turn parity changes: 0→90 turns 1280x720 into 720x1280,
            // while 90→270 keeps the size.
            if ((field == 90 || field == 270) != wasSwapped) {
                val temp = outputHeight
                outputHeight = outputWidth
                outputWidth = temp
            }
        }

    var audioMuted: Boolean = false
        set(value) {
            field = value
        }

    /**
     * Guarded by this object's lock together with frameSemaphores; while true, renderFrame hands
     * out no semaphore.
     */
    private var stopped: Boolean = false
    /**
     * Key in the thread-local map for the first frame's timestamp; -1 means no frame yet.
     */
    private val timestampKey: String = "firstTimestamp"

    private var transformMatrix: FloatArray? = null

    /**
     * One semaphore per texture id, reused across frames and released when the recording ends.
     */
    private val frameSemaphores = SparseArray<Semaphore>()

    override fun startRecording() {
        // recordThread is cleared only in the completion callback, so a second start before then
        // throws.
        if (recordThread != null) {
            throw IllegalThreadStateException("last thread is recording!!")
        }
        val thread = RecorderThread(savePath, outputWidth, outputHeight,
                if (!audioMuted) MicrophoneAudioFetcher() else null)

        thread.setOnSurfaceReady { surface, _, _ ->
            val videoInputRender = VideoInputRender(surface, outputWidth, outputHeight, videoFilter)
            // Stored in the map from getThreadLocal(this) under the class name so that posted
            // frame tasks can find it.
            SimpleHandlerThread.getThreadLocal(this).get()[VideoInputRender::class.java.name] = videoInputRender
        }

        thread.setOnReady {
            // Resets the baseline so the next frame becomes time zero.
            SimpleHandlerThread.getThreadLocal(this).get()[timestampKey] = -1L
        }

        // The deferred last frame is drawn before the encoder is given end of input.
        thread.onStopping = {
            onReady?.invoke()
            onReady = null
        }

        // Serves as the completion callback: e is null when recording ended normally.
        thread.setOnError { e ->
            // onStopping has drawn the deferred frame already; this only drops it if that draw threw.
            onReady = null

            val videoInputRender = SimpleHandlerThread.getThreadLocal(this).get()[VideoInputRender::class.java.name] as? VideoInputRender
            videoInputRender?.deinit()

            SimpleHandlerThread.getThreadLocal(this).get()[timestampKey] = -1L
            SimpleHandlerThread.getThreadLocal(this).get()[VideoInputRender::class.java.name] = null
            if (e != null) onError?.invoke(e) else onSuccess?.invoke(savePath)

            //需要添加lock
            synchronized(this@MovieRecorder) {
                stopped = true
                // Releases every semaphore so callers waiting on an undrawn frame are not left
                // blocked.
                for (i in 0 until frameSemaphores.size()) {
                    frameSemaphores.valueAt(i).release()
                }
            }

            recordThread = null
        }
        recordThread = thread
        thread.start()
        // Set after start(); renderFrame reads it under the lock.
        stopped = false
    }

    override fun stopRecording() {
        // The outcome, success or failure, arrives later through the setOnError callback.
        recordThread?.safeQuit(-1L, false)
    }

    override fun renderFrame(textureId: Int, timestamp: Long, externalTexture: Boolean): Semaphore? {
        // Without an active thread the frame is dropped and no semaphore is returned.
        val thread = recordThread ?: return null
        val sem: Semaphore?
        //needed lock
        synchronized(this) {
            sem = if (stopped) {
                null
            } else {
                frameSemaphores.get(textureId) ?: Semaphore(0).apply {
                    frameSemaphores.put(textureId, this)
                }
            }
        }
        // A reused semaphore for the same textureId must not carry a stale permit.
        sem?.drainPermits()
        // Read on the caller's thread so the encoder's GL setup can share this context.
        val context = EGL14.eglGetCurrentContext()
        // If the post fails the semaphore is withheld, so the caller does not wait for a draw that
        // was never queued.
        return if (thread.post { // on encode thread
                    // The first frame sets the baseline, so its timestamp becomes 0 in the output.
                    var firstTimestamp = SimpleHandlerThread.getThreadLocal(this).get()[timestampKey] as? Long ?: -1L
                    if (firstTimestamp == -1L) {
                        firstTimestamp = timestamp
                        SimpleHandlerThread.getThreadLocal(this).get()[timestampKey] = firstTimestamp
                    }
                    val videoInputRender = SimpleHandlerThread.getThreadLocal(this).get()[VideoInputRender::class.java.name] as? VideoInputRender
                    // GL is initialized lazily on the first frame, using the captured context.
                    if (videoInputRender != null && !videoInputRender.initialized) {
                        videoInputRender.initGl(context)
                    }

                    // Draws the previous frame now that a newer one exists, then defers this one;
                    // frames at 100, 133 and 166 are drawn when 133 arrives, when 166 arrives and
                    // at stop, at times 0, 33 and 66.
                    onReady?.invoke()
                    onReady = {
                        videoInputRender?.drawFrame(textureId, transformMatrix, imgWidth, imgHeight, externalTexture, timestamp - firstTimestamp, null) {
                            sem?.release()
                            Unit
                        }
                        Unit
                    }
                }) sem else null
    }
}
