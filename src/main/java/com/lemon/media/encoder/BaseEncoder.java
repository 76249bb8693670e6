/*
 * Wraps one MediaCodec encoder configured from a subclass's format. getFormat reports the output
 * format once the codec gives it, and drainPackets hands each output packet to a PacketSink before
 * releasing its buffer. On the end-of-stream flag drainPackets sets endOfStream and wakes
 * waitForOutput through eosLock. getFormat and drainPackets share bufferInfo and pendingIndex
 * under the object lock.
 */
package com.lemon.media.encoder;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * The MediaCodec encoder shared by the video and audio encoders. Output is pulled by
 * drainPackets on the muxer's thread.
 */
abstract class BaseEncoder implements IEncoder {
    private static final long DEQUEUE_TIMEOUT_US = 10000;

    protected final MediaCodec mediaCodec;
    /**
     * Still describes the buffer at pendingIndex, because no other dequeue runs while one is
     * pending.
     */
    private final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    private volatile MediaFormat outputFormat;
    private volatile boolean endOfStream;
    /**
     * An output buffer dequeued by getFormat and not yet drained; -1 when none.
     */
    private int pendingIndex = -1;
    private final Object eosLock = new Object();

    BaseEncoder(MediaFormat format) {
        try {
            mediaCodec = MediaCodec.createEncoderByType(format.getString(MediaFormat.KEY_MIME));
        } catch (IOException e) {
            throw new IllegalStateException("no encoder for " + format, e);
        }
        // Configured in the constructor, so a subclass can create an input surface before start.
        mediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
    }

    public MediaCodec getMediaCodec() {
        return mediaCodec;
    }

    @Override
    public synchronized MediaFormat getFormat() {
        // Dequeues at most once per call, only while no format is known, no buffer is pending and
        // the stream has not ended; otherwise the last known format, possibly null, is returned.
        if (outputFormat == null && pendingIndex < 0 && !endOfStream) {
            int index = mediaCodec.dequeueOutputBuffer(bufferInfo, DEQUEUE_TIMEOUT_US);
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                outputFormat = mediaCodec.getOutputFormat();
            } else if (index >= 0) {
                // Kept for the next drainPackets, so no packet is lost.
                pendingIndex = index;
                outputFormat = mediaCodec.getOutputFormat();
            }
        }
        return outputFormat;
    }

    @Override
    public void start() {
        mediaCodec.start();
    }

    @Override
    public void stop() {
        try {
            mediaCodec.stop();
        } finally {
            mediaCodec.release();
        }
    }

    @Override
    public synchronized void drainPackets(PacketSink sink) {
        // Loops until the codec has nothing ready (INFO_TRY_AGAIN_LATER) or end of stream is seen;
        // other codes just loop again.
        while (!endOfStream) {
            int index;
            if (pendingIndex >= 0) {
                index = pendingIndex;
                pendingIndex = -1;
            } else {
                // A short wait, so a caller draining in a loop does not spin while nothing is out.
                index = mediaCodec.dequeueOutputBuffer(bufferInfo, DEQUEUE_TIMEOUT_US);
            }
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                outputFormat = mediaCodec.getOutputFormat();
            } else if (index >= 0) {
                ByteBuffer buffer = mediaCodec.getOutputBuffer(index);
                boolean config = (bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;
                if (!config && bufferInfo.size > 0 && buffer != null) {
                    buffer.position(bufferInfo.offset);
                    buffer.limit(bufferInfo.offset + bufferInfo.size);
                    sink.onPacket(buffer, index, bufferInfo);
                }
                // The buffer is released once onPacket returns, so sink must use the bytes before
                // returning.
                mediaCodec.releaseOutputBuffer(index, false);
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    synchronized (eosLock) {
                        endOfStream = true;
                        eosLock.notifyAll();
                    }
                }
            } else if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                return;
            }
        }
    }

    @Override
    public boolean waitForOutput(long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        synchronized (eosLock) {
            while (!endOfStream) {
                // The deadline is fixed before waiting, so early wakeups only shorten the wait:
                // timeoutMs 1500 and a wake at 400 ms leaves 1100 ms.
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return false;
                }
                try {
                    eosLock.wait(left);
                } catch (InterruptedException e) {
                    return false;
                }
            }
        }
        return true;
    }
}
