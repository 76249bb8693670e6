/*
 * Records wall-clock timestamps for the stages of taking a picture in one process-wide object, and
 * dump logs each stage's offset from markStart. Fields are never reset. A stage not marked in the
 * current capture therefore reports its time from an earlier capture, or 0 minus startTime if it
 * was never marked.
 */
package com.lm.fucamera.monitor

import com.lm.camerabase.utils.FuCameraLog

object TakePictureMonitor {

    private const val TAG = "TakePictureMonitor"

    private var startTime = 0L

    private var execTime = 0L

    private var takenTime = 0L

    private var decodeTime = 0L

    private var cropTime = 0L

    private var detectedTime = 0L

    private var beautyTime = 0L

    private var uploadTexTime = 0L

    private var renderTime = 0L

    private var animTime = 0L

    private var readTime = 0L

    /**
     * Setting beautyTime here too means clickToBeauty equals clickToDetected unless markBeauty
     * runs afterward.
     */
    private fun markDetectedTime(time: Long) {

        detectedTime = time

        beautyTime = time
    }

    /**
     * Call first in each capture, since every offset in dump is measured from this value.
     */
    fun markStart() {

        startTime = System.currentTimeMillis()
    }

    fun markExec() {

        execTime = System.currentTimeMillis()
    }

    fun markTaken() {

        takenTime = System.currentTimeMillis()
    }

    fun markDecode() {

        decodeTime = System.currentTimeMillis()
    }

    fun markCrop() {

        cropTime = System.currentTimeMillis()
    }

    fun markDetected() {

        markDetectedTime(System.currentTimeMillis())
    }

    fun markBeauty() {

        beautyTime = System.currentTimeMillis()
    }

    fun markUploadTex() {

        uploadTexTime = System.currentTimeMillis()
    }

    fun markRender() {

        renderTime = System.currentTimeMillis()
    }

    fun markAnim() {

        animTime = System.currentTimeMillis()
    }

    fun markRead() {

        readTime = System.currentTimeMillis()
    }

    /**
     * Each value is milliseconds since markStart; for example, startTime 1000 and takenTime 1350
     * log clickToTaken: 350.
     */
    fun dump() {
        val clickToExec = execTime - startTime
        val clickToTaken = takenTime - startTime
        val clickToDecode = decodeTime - startTime
        val clickToCrop = cropTime - startTime
        val clickToDetected = detectedTime - startTime
        val clickToBeauty = beautyTime - startTime
        val clickToUploadTex = uploadTexTime - startTime
        val clickToRender = renderTime - startTime
        val clickToAnim = animTime - startTime
        val clickToRead = readTime - startTime
        FuCameraLog.i(TAG, "clickToExec: $clickToExec, clickToTaken: $clickToTaken, clickToDecode: $clickToDecode, clickToCrop: $clickToCrop, clickToDetected: $clickToDetected, clickToBeauty: $clickToBeauty, clickToUploadTex: $clickToUploadTex, clickToRender: $clickToRender, clickToAnim: $clickToAnim, clickToRead: $clickToRead")
    }
}
