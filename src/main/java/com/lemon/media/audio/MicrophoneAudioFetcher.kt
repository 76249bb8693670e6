/*
 * Captures mono 16-bit PCM from the microphone at 44.1 kHz on a dedicated thread and pushes it to
 * sinkers. start clears the stop flag and launches the thread; stop sets the flag and waits for
 * the loop to exit and release the recorder. Timestamps are derived from the byte count read, not
 * from a clock.
 */
package com.lemon.media.audio

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder

import com.lemon.media.base.thread.SimpleThread
import com.lemon.media.recorder.AudioRecorderException

import kotlin.Throws

class MicrophoneAudioFetcher : AudioFetcher() {

    /**
     * Volatile so the recording thread sees the stop request set by the caller of stop.
     */
    @Volatile
    private var stopRequested = false

    private val sampleRate = 44100

    // 16-bit mono PCM
    private val bytesPerMs = sampleRate / 1000 * 2

    /**
     * Scales both the recorder's internal buffer and the read buffer; with 88 bytes per ms the
     * read buffer is 880 bytes, about 10 ms of audio.
     */
    private val buffMultiplier = 10

    private val thread = SimpleThread("audio_recorder", {
        // Ten times the platform minimum, giving the recorder slack when reads are delayed.
        val minBufferSize = buffMultiplier * AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
        val audioRecord = AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize)
        try {
        audioRecord.startRecording()
        this@MicrophoneAudioFetcher.dispatchFormat(1, 16, sampleRate, bytesPerMs)
        val buffer = ByteArray(buffMultiplier * bytesPerMs)
        var timestampMs = 0L
        while (!stopRequested) {
            val readSize = audioRecord.read(buffer, 0, buffer.size)
            if (readSize > 0) {
                this@MicrophoneAudioFetcher.dispatchAudioData(buffer, 0, readSize, timestampMs * 1000, bytesPerMs)
                // Converts bytes to elapsed milliseconds: a full 880-byte read adds 10 ms, which
                // becomes 10000 µs in the next chunk's timestamp.
                timestampMs += (readSize / bytesPerMs)
            }
        }
        try {
            audioRecord.stop()
        } catch (e: Exception) {
        }
        } finally {
            // Release runs even if startRecording or a read throws, so the native recorder is
            // always freed.
            audioRecord.release()
        }
    }, { exception ->
        exception?.let {
            // Any exception from the recording thread reaches sinkers wrapped as an
            // AudioRecorderException.
            this@MicrophoneAudioFetcher.dispatchError(AudioRecorderException(it))
        }
    })

    @Throws(InterruptedException::class)
    override fun stop() {
        stopRequested = true
        // Blocks until the loop notices the flag and the recorder is released, which can take up
        // to one read's duration.
        thread.join()
    }

    override fun start() {
        stopRequested = false
        thread.start()
    }

}
