package com.lemon.media.encoder;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

/**
 * An encoder whose output packets are drained into a muxer track.
 */
public interface IEncoder {

    interface PacketSink {
        void onPacket(ByteBuffer buffer, int bufferIndex, MediaCodec.BufferInfo info);
    }

    /**
     * The output format, null until the codec has reported it.
     */
    MediaFormat getFormat();

    /**
     * Hands every output packet available now to sink; codec config packets are skipped.
     */
    void drainPackets(PacketSink sink);

    void start();

    void stop();

    void signalEndOfInput();

    /**
     * Waits up to timeoutMs for the end of stream to come out of the codec.
     */
    boolean waitForOutput(long timeoutMs);
}
