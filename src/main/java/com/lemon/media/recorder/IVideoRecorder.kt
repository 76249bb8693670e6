/*
 * Contract to start and stop a recorder and feed it texture frames.
 */
package com.lemon.media.recorder

import java.util.concurrent.Semaphore

interface IVideoRecorder {
    fun startRecording()
    fun stopRecording()
    fun renderFrame(textureId: Int, timestamp: Long, externalTexture: Boolean): Semaphore?
}
