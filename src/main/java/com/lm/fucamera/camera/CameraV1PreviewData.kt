package com.lm.fucamera.camera

import android.hardware.Camera
import java.util.LinkedList

class CameraV1PreviewData {

    companion object {

        /**
         * Pool shared by every instance; obtain() hands back released objects first, so a reused
         * one still holds its previous fields and array.
         */
        private val cacheList = LinkedList<CameraV1PreviewData>()

        fun obtain(): CameraV1PreviewData {

            return if (cacheList.isNotEmpty()) {

                cacheList.remove()
            } else {

                CameraV1PreviewData()

            }

        }

        fun release(data: CameraV1PreviewData) {

            cacheList.add(data)
        }

    }

    var width: Int = 0

    var height: Int = 0

    var data: ByteArray? = null

    var camera: Camera? = null

    fun recycle() {

        release(this)
    }

    fun copy(): CameraV1PreviewData {

        val copyPlane = obtain()

        // A fresh object lacks an array; a reused one keeps its old array only when the size matches.
        if (copyPlane.data?.size != width * height * 3 / 2) {

            // YUV420 frame size: full luma plane plus half-size chroma
            copyPlane.data = ByteArray(width * height * 3 / 2)
        }

        copyPlane.width = width

        copyPlane.height = height

        copyPlane.camera = camera

        // Requires data to be set on the source; copies its full length.
        System.arraycopy(this.data!!, 0, copyPlane.data!!, 0, this.data!!.size)

        return copyPlane
    }
}
