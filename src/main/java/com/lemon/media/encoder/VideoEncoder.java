/*
 * Configures an H.264 encoder whose input is a Surface that GL renders into; input ends with
 * signalEndOfInputStream rather than an empty buffer.
 */
package com.lemon.media.encoder;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.view.Surface;

/**
 * H.264 encoder fed through its input surface.
 */
public class VideoEncoder extends BaseEncoder {
    private static final int FRAME_RATE = 30;
    private final Surface surface;

    public VideoEncoder(int width, int height) {
        super(format(width, height));
        // createInputSurface must run after configure, done in the super constructor, and before
        // start.
        surface = mediaCodec.createInputSurface();
    }

    private static MediaFormat format(int width, int height) {
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        // Four bits per pixel per second: 1280 x 720 gives 3,686,400 bit/s.
        format.setInteger(MediaFormat.KEY_BIT_RATE, width * height * 4);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        return format;
    }

    public Surface getSurface() {
        return surface;
    }

    @Override
    public void signalEndOfInput() {
        mediaCodec.signalEndOfInputStream();
    }

    @Override
    public void stop() {
        super.stop();
        // The input surface is released after the codec is stopped and released.
        surface.release();
    }
}
