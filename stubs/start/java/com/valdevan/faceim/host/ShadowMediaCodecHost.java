package com.valdevan.faceim.host;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.AudioFormat;
import android.media.MediaCodec;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaCodec;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Host side (Robolectric): stands in for the device's hardware encoders, the video encoder's input
 * surface and the microphone's real-time pace. Robolectric's ShadowMediaCodec passes each queued
 * input buffer through to an output buffer but has no input surface; here createInputSurface gives
 * a Surface, and each frame swapped onto it (ShadowEgl14) is coded as one JPEG picture holding its
 * presentation time (HostVideo.frame) and queued as one input buffer, so the packets, and the file
 * ShadowMediaMuxer writes from them, are the frames' pictures, which HostVideo reads back.
 * signalEndOfInputStream queues the end of stream. Robolectric's AudioRecord answers every read at
 * once; an audio encoder's creation sets it to deliver silence in real time.
 */
@Implements(MediaCodec.class)
public class ShadowMediaCodecHost extends ShadowMediaCodec {
    private static final int VIDEO_BUFFER_SIZE = 1 << 20;
    private static final Map<Surface, ShadowMediaCodecHost> INPUT_SURFACES = new WeakHashMap<>();

    @RealObject
    private MediaCodec codec;
    private volatile boolean released;
    private long lastPtsUs;

    @Override
    @Implementation
    protected void __constructor__(String name, boolean nameIsType, boolean encoder) {
        if (encoder && nameIsType && name.startsWith("video/")) {
            addEncoder(name, new CodecConfig(VIDEO_BUFFER_SIZE, VIDEO_BUFFER_SIZE, (in, out) -> out.put(in)));
        } else if (encoder && nameIsType && name.startsWith("audio/")) {
            ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
                @Override
                public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                    int bytesPerSecond = record.getSampleRate() * record.getChannelCount()
                            * (record.getAudioFormat() == AudioFormat.ENCODING_PCM_8BIT ? 1 : 2);
                    try {
                        Thread.sleep(Math.max(1, size * 1000L / Math.max(1, bytesPerSecond)));
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                    java.util.Arrays.fill(data, offset, offset + size, (byte) 0);
                    return size;
                }
            });
        }
        super.__constructor__(name, nameIsType, encoder);
    }

    @Implementation
    protected Surface createInputSurface() {
        Surface surface = new Surface(new SurfaceTexture(false));
        synchronized (INPUT_SURFACES) {
            INPUT_SURFACES.put(surface, this);
        }
        return surface;
    }

    @Implementation
    protected void signalEndOfInputStream() {
        queue(new byte[0], lastPtsUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
    }

    @Implementation
    protected void native_release() {
        released = true;
        synchronized (INPUT_SURFACES) {
            INPUT_SURFACES.values().remove(this);
        }
    }

    /**
     * A frame swapped onto an input surface: coded and queued to the encoder that made the surface.
     * False when the surface is no encoder's (any more) or no input buffer came free in time.
     */
    public static boolean onInputFrame(Object surface, Bitmap frame, long presentationTimeNs) {
        ShadowMediaCodecHost host;
        synchronized (INPUT_SURFACES) {
            host = INPUT_SURFACES.get(surface);
        }
        if (host == null || host.released || frame == null) {
            return false;
        }
        long ptsUs = Math.max(0, presentationTimeNs / 1000);
        return host.queue(HostVideo.frame(frame, ptsUs), ptsUs, 0);
    }

    private boolean queue(byte[] data, long ptsUs, int flags) {
        try {
            int index = codec.dequeueInputBuffer(100000);
            if (index < 0) {
                return false;
            }
            ByteBuffer buffer = codec.getInputBuffer(index);
            buffer.clear();
            int size = Math.min(data.length, buffer.remaining());
            buffer.put(data, 0, size);
            lastPtsUs = ptsUs;
            codec.queueInputBuffer(index, 0, size, ptsUs, flags);
            return true;
        } catch (IllegalStateException e) {
            // the codec was stopped meanwhile: the frame is dropped, as a device drops it
            return false;
        }
    }
}
