package com.lemon.media.encoder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

/**
 * AAC encoder for 44.1 kHz mono 16-bit PCM, fed through its input buffers.
 */
public class AudioEncoder extends BaseEncoder {

    public AudioEncoder() {
        super(format());
    }

    private static MediaFormat format() {
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 1);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, 64000);
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 16384);
        return format;
    }

    @Override
    public void signalEndOfInput() {
        // Retries while every input buffer is busy (the muxer keeps draining the output), for at
        // most about 1.5 s, the cap of waitForOutput, so a stalled codec cannot hang the teardown.
        for (int attempt = 0; attempt < 150; attempt++) {
            int index = mediaCodec.dequeueInputBuffer(10000);
            if (index >= 0) {
                mediaCodec.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                return;
            }
        }
    }
}
