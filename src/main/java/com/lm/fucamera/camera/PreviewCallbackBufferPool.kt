/*
 * Holds up to two recent camera preview frames and hands out byte arrays for the next frame.
 * obtainBuffer wraps each incoming array in a pooled CameraV1PreviewData and queues it. Once two
 * are held, it moves the oldest to a recycled queue, then returns a recycled array of the right
 * size or a new one. acquire and peekLatest read the queue from the other side. Every public
 * method is synchronized on the pool, and a size change empties both queues.
 */
package com.lm.fucamera.camera

import android.hardware.Camera
import java.util.LinkedList

internal class PreviewCallbackBufferPool {

    private var height = 0
    private var width = 0
    private var bufferCount = 0
    private var bufferSize = 0

    private val maxBuffers = 2
    private val bufferQueue = LinkedList<CameraV1PreviewData>()

    private val recycledQueue = LinkedList<CameraV1PreviewData>()

    /**
     * The wrapper keeps rawData itself, not a copy. Example: A and B are queued; C arrives, A
     * moves to the recycled queue, C is queued, and A's array is returned if it holds bufferSize
     * bytes.
     */
    @Synchronized
    fun obtainBuffer(camera: Camera, rawData: ByteArray, width: Int, height: Int) : ByteArray{

        if (width != this.width || height != this.height) {

            this.width = width
            this.height = height

            bufferQueue.clear()
            recycledQueue.clear()

            bufferCount = 0
            bufferSize = rawData.size
        }

        if (bufferCount == maxBuffers) {

            val item: CameraV1PreviewData = bufferQueue.remove()

            returnData(item)

            bufferCount--
        }

        val planes: CameraV1PreviewData = CameraV1PreviewData.obtain()

        planes.camera = camera
        planes.data = rawData
        planes.width = width
        planes.height = height

        bufferQueue.add(planes)

        bufferCount++

        var data: ByteArray? = null

        if (recycledQueue.isNotEmpty()) {

            val item = recycledQueue.remove().data!!

            if (item.size == bufferSize) {

                data = item

            }

        }

        return data?:ByteArray(bufferSize)
    }

    @Synchronized
    fun acquire(frameWidth: Int, frameHeight: Int): CameraV1PreviewData? {

        var previewData: CameraV1PreviewData? = null

        // With a 1280x720 frame the expected size is 1382400 bytes; a mismatch clears everything
        // and returns null.
        if (frameWidth * frameHeight * 3 / 2 != bufferSize) {

            clearQueues()

        } else if (bufferQueue.isNotEmpty()) {

            bufferCount--

            previewData = bufferQueue.remove()

        }

        return previewData
    }

    @Synchronized
    fun reset() {

        width = 0
        height = 0

        clearQueues()
    }

    private fun clearQueues() {

        bufferQueue.clear()

        bufferCount = 0

        bufferSize = 0

        width = 0
        height = 0

        recycledQueue.clear()

    }

    @Synchronized
    fun peekLatest(): CameraV1PreviewData? {

        return if (bufferQueue.isNotEmpty()) bufferQueue[0].copy() else null
    }

    @Synchronized
    fun returnData(previewData: CameraV1PreviewData) {

        recycledQueue.add(previewData)
    }


}
