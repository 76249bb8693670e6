/*
 * Holds a private copy of a frame passed to setFrame, under a read/write lock: setFrame copies
 * under the write lock, and readers bracket use of the shared buffer with acquirePixels and
 * releasePixels. It carries no rotation, and isUpdated just reports the public updated field.
 */
package com.lm.camerabase.safe;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class FramePixelsBuffer implements SafePixels {
    private ByteBuffer pixels = null;
    private int pixelFormat = NO_FORMAT;
    private int width = -1;
    private int height = -1;
    private ReentrantReadWriteLock lock = null;
    /**
     * Not set anywhere in this class; callers store it.
     */
    public boolean updated = false;
    private boolean mirror = false;

    public FramePixelsBuffer() {
        lock = new ReentrantReadWriteLock();
    }

    @Override
    public PixelsInfo acquirePixels() {
        lock.readLock().lock();
        if (pixels == null) return null;

        PixelsInfo pixelsInfo = new PixelsInfo();
        pixelsInfo.data = pixels;
        pixelsInfo.pixelFormat = pixelFormat;
        pixelsInfo.mirror = mirror;
        pixelsInfo.width = width;
        pixelsInfo.height = height;
        return pixelsInfo;
    }

    @Override
    public void releasePixels() {
        lock.readLock().unlock();
    }

    @Override
    public void setMirrored(boolean mirrored) {

    }

    @Override
    public boolean isValid() {
        return pixels != null
                && width > 0 && height > 0;
    }

    @Override
    public boolean isUpdated() {
        return updated;
    }

    public void setFrame(ByteBuffer src, int w, int h, int format, boolean mirror) {
        // Buffers holding fewer than w*h bytes are ignored silently, before locking.
        if (src == null || src.capacity() < w * h) return;
        lock.writeLock().lock();
        if (pixels == null || pixels.capacity() != src.capacity()) {
            pixels = ByteBuffer.allocate(src.capacity());
        }
        ((Buffer) pixels).clear();
        // Copies src from its position to its limit, leaving src's position at its limit.
        pixels.put(src);
        ((Buffer) pixels).position(0);
        pixelFormat = format;
        width = w;
        height = h;
        this.mirror = mirror;
        lock.writeLock().unlock();
    }

    public void setFrame(ByteBuffer src, int w, int h, int format) {
        setFrame(src, w, h, format, false);
    }
}
