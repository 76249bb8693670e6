/*
 * Keeps the latest camera preview frame in a reused ByteBuffer guarded by a read/write lock. The
 * camera thread calls updateFrame, which refreshes mirror, rotation, format and preview size from
 * CameraInfo, then copies the frame whole or cuts out a region matching the frame's aspect and an
 * optional normalized clip rect. Readers get a PixelsInfo that shares the internal buffer and must
 * call releasePixels after every acquirePixels, even one returning null. copyPixelsInfo and
 * cropToAspect are static helpers that take no lock.
 */
package com.lm.camerabase.safe;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;

import com.lm.camerabase.common.CameraInfo;
import com.lm.camerabase.common.Wrapper;
import com.lm.camerabase.utils.JniYuvEntry;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class CameraPixelsBuffer implements SafePixels {
    private static final float EPSILON = 0.0001f;
    private ByteBuffer pixels = null;
    private Camera camera = null;
    private boolean mirror = false;
    private int rotation = -1;
    private int pixelFormat = NO_FORMAT;
    private int width = -1;
    private int height = -1;
    /**
     * Writers (updateFrame, clear) take the write lock, so they wait until every reader that
     * called acquirePixels has called releasePixels.
     */
    private ReentrantReadWriteLock lock = null;
    /**
     * While true, updateFrame drops frames without locking; in this class only clearStatus resets
     * it.
     */
    public volatile boolean processing = false;

    /**
     * In preview pixel coordinates, with x and y swapped when the rotation is not a multiple of
     * 180.
     */
    private Rect cropRect = new Rect(); // 记录裁剪后的区域

    /**
     * Returns the same instance every updateFrame rewrites, so copy it to keep a stable value.
     */
    public Rect getCropRect() {
        return cropRect;
    }

    public CameraPixelsBuffer() {
        lock = new ReentrantReadWriteLock();
    }

    @Override
    public PixelsInfo acquirePixels() {
        // The read lock is held from here until releasePixels, including when null is returned.
        lock.readLock().lock();
        if (pixels == null) return null;

        PixelsInfo pixelsInfo = new PixelsInfo();
        pixelsInfo.data = pixels;
        pixelsInfo.pixelFormat = pixelFormat;
        pixelsInfo.mirror = mirror;
        pixelsInfo.rotation = rotation;
        pixelsInfo.width = width;
        pixelsInfo.height = height;
        return pixelsInfo;
    }

    @Override
    public void releasePixels() {
        lock.readLock().unlock();
    }

    @Override
    public boolean isValid() {
        return (pixelFormat == ImageFormat.YV12 || pixelFormat == ImageFormat.NV21)
                && pixels != null && camera != null && (width > 0 && height > 0);
    }

    @Override
    public boolean isUpdated() {
        return false;
    }

    /**
     * 更新图像数据
     *
     * @param camera   属于哪个相机
     * @param data     图像数据
     * @param dataW    图像原始宽度
     * @param dataH    图像原始高度
     * @param clipRect 裁剪区域 [0,1]
     * @return 是否更新成功
     */
    public boolean updateFrame(Camera camera, byte[] data, int dataW, int dataH, RectF clipRect) {
        // Returns false without locking for null or empty data, non-positive sizes, or while
        // processing is set.
        if (camera == null || data == null || data.length <= 0 || dataW <= 0 || dataH <= 0 || processing) {
            return false;
        }
        lock.writeLock().lock();
        CameraInfo cameraInfo = CameraInfo.getInstance();
        // 更新相机信息
        if (this.camera != camera) {
            this.camera = camera;
            mirror = cameraInfo.isMirrored(camera);
        }

        rotation = cameraInfo.getRotation(camera);
        // Falls back to the global orientation when CameraInfo has no rotation for this camera.
        if (rotation == -1) rotation = cameraInfo.getOrientation();

        pixelFormat = cameraInfo.getPixelFormat(camera);

        // 注意这里的预览大小的宽高是对应相机宽高的，不是手机View的宽高
        Wrapper.Size previewSize = cameraInfo.getPreviewSize(camera);
        // width and height hold the preview size during the computation and are overwritten with
        // the output size at the end.
        width = previewSize.width;
        if (width == -1) {
            width = cameraInfo.getPreviewWidth();
        }

        height = previewSize.height;
        if (height == -1) {
            height = cameraInfo.getPreviewHeight();
        }

        // 顺时针转动90度或者270度，需要修改数据源宽高和裁剪坐标点
        RectF rect = clipRect == null ? new RectF(0, 0, 1, 1) : clipRect;
        int dstW = dataW;
        int dstH = dataH;
        // For quarter turns the clip rect is remapped and the data sides swapped, so srcRate is
        // the rotated frame's aspect. At 270, (l,t,r,b) becomes (1-b,l,1-t,r): (0.1,0.2,0.5,0.6)
        // gives (0.4,0.1,0.8,0.5); at 90 it is transposed to (0.2,0.1,0.6,0.5).
        if (rotation % 180 != 0) {
            // 旋转270度
            if (rotation % 270 == 0) {
                rect = new RectF(1 - rect.bottom, rect.left, 1 - rect.top, rect.right);
            } else {
                rect = new RectF(rect.top, rect.left, rect.bottom, rect.right);
            }
            int tmp = dstW;
            dstW = dstH;
            dstH = tmp;
        }
        // 逻辑用来获取图像映射的实际区域大小
        float dstRate = width / (float) height;
        float srcRate = dstW / (float) dstH;
        int dstW1 = width;
        int dstH1 = height;
        int offsetX = 0;
        int offsetY = 0;
        if (Math.abs(dstRate - srcRate) < EPSILON) {
            // 相同比例
            if (isFullRect(rect)) {
                // full rect
                if (pixels == null || pixels.capacity() != data.length) {
                    pixels = ByteBuffer.allocate(data.length).order(ByteOrder.nativeOrder());
                }
                ((Buffer) pixels).position(0);
                pixels.put(data);
            } else {
                // clipRect
                dstW1 = (int) (rect.width() * width);
                dstH1 = (int) (rect.height() * height);
                dstW1 = alignToEight(dstW1);
                dstH1 = alignToEight(dstH1);
                offsetX = (int) (rect.left * width);
                offsetY = (int) (rect.top * height);
                // NV21 size is one luma byte per pixel plus half as much chroma, e.g. 640x360
                // needs 345600 bytes.
                int dataLen = dstW1 * dstH1 * 3 / 2;
                if (pixels == null || pixels.capacity() != dataLen) {
                    pixels = ByteBuffer.allocate(dataLen).order(ByteOrder.nativeOrder());
                }
                JniYuvEntry.clipNv21(data, width, height,
                        pixels.array(),
                        offsetX, offsetY, dstW1, dstH1);
            }
        } else {
            // 不同比例，裁剪得到同比例的区域
            if (dstRate > srcRate) {
                // 裁剪宽度
                dstW1 = (int) (dstH1 * srcRate);
            } else {
                // 裁剪高度
                dstH1 = (int) (dstW1 / srcRate);
            }
            offsetX = (width - dstW1) / 2;
            offsetY = (height - dstH1) / 2;
            // Kept because the clip rect is a fraction of the centered region, not of the whole
            // preview.
            int cropW = dstW1;
            int cropH = dstH1;
            // 裁剪比例
            dstW1 = (int) (dstW1 * rect.width());
            dstH1 = (int) (dstH1 * rect.height());
            dstW1 = alignToEight(dstW1);
            dstH1 = alignToEight(dstH1);
            // Clip offsets are scaled by the center-cropped size and added to the centering offset.
            offsetX = (int) (cropW * rect.left) + offsetX;
            offsetY = (int) (cropH * rect.top) + offsetY;
            // 防止越界
            int dataLen = dstW1 * dstH1 * 3 / 2;
            if (pixels == null || pixels.capacity() != dataLen) {
                pixels = ByteBuffer.allocate(dataLen).order(ByteOrder.nativeOrder());
            }
            JniYuvEntry.clipNv21(data, width, height,
                    pixels.array(),
                    offsetX, offsetY, dstW1, dstH1);
        }
        ((Buffer) pixels).position(0);
        width = dstW1;
        height = dstH1;

        // Example: 960x720 at (160,0) gives (160,0,1120,720); for a quarter-turn rotation it
        // becomes (0,160,720,1120).
        cropRect.set(offsetX, offsetY, offsetX + dstW1, offsetY + dstH1);
        if (rotation % 180 != 0) {
            cropRect.set(offsetY, offsetX, offsetY + dstH1, offsetX + dstW1);
        }

        lock.writeLock().unlock();
        return true;
    }

    private boolean isFullRect(RectF rect) {
        return rect.left == 0 && rect.top == 0
                && rect.right == 1 && rect.bottom == 1;
    }

    /**
     * Rounds down to a multiple of 8: 422 becomes 416, and 1 to 7 become 0.
     */
    private int alignToEight(int padW) {
        if (padW % 8 != 0) {
            padW -= padW % 8;
        }
        return padW;
    }

    /**
     * Shrinks one side to reach aspectWidth:aspectHeight, rounds both sides down to multiples of
     * 8, and writes through cropNv21 from the original backing array. Example: 1280x720 to 4:3
     * gives 720*1.333 = 960, so 960x720; to 1:1 it gives 720x720.
     */
    static public void cropToAspect(PixelsInfo pixelsInfo,
                                    int aspectWidth, int aspectHeight) {
        int origWidth = pixelsInfo.width;
        int origHeight = pixelsInfo.height;
        float origAspect = origWidth / (float) origHeight;
        float newAspect = aspectWidth / (float) aspectHeight;
        int newWidth = origWidth;
        int newHeight = origHeight;
        byte[] data = pixelsInfo.data.array();
        if (Math.abs(origAspect - newAspect) < EPSILON) {
            if (pixelsInfo.data == null || pixelsInfo.data.capacity() != data.length) {
                pixelsInfo.data = ByteBuffer.allocate(data.length).order(ByteOrder.nativeOrder());
            }
            ((Buffer) pixelsInfo.data).position(0);
            pixelsInfo.data.put(data);
        } else {
            if (origAspect > newAspect) {
                newWidth = (int) (origHeight * newAspect);
            } else {
                newHeight = (int) (origWidth / newAspect);
            }
            // 宽高对齐
            int mY = newWidth % 8;
            int mUV = newHeight % 8;
            if (mY != 0) {
                newWidth = newWidth - mY;
            }
            if (mUV != 0) {
                newHeight = newHeight - mUV;
            }

            // 裁剪
            int pixelsLen = newWidth * newHeight * 3 / 2;
            // When the size changes, pixelsInfo.data is replaced by a new buffer, so a PixelsInfo
            // from acquirePixels stops sharing the internal one.
            if (pixelsInfo.data == null || pixelsInfo.data.capacity() != pixelsLen) {
                pixelsInfo.data = ByteBuffer.allocate(pixelsLen).order(ByteOrder.nativeOrder());
            }
            JniYuvEntry.cropNv21(data, pixelsInfo.width, pixelsInfo.height,
                    pixelsInfo.data.array(),
                    newWidth, newHeight);
        }
        pixelsInfo.width = newWidth;
        pixelsInfo.height = newHeight;
        ((Buffer) pixelsInfo.data).position(0);
    }

    /**
     * Afterwards acquirePixels returns null and isValid is false until the next updateFrame;
     * camera and size fields are kept.
     */
    public void clear() {
        lock.writeLock().lock();
        pixels = null;
        clearStatus();
        lock.writeLock().unlock();
    }

    public void clearStatus() {
        processing = false;
    }

    @Override
    public void setMirrored(boolean mirrored) {

    }

    /**
     * Deep copy into a new heap buffer of the same capacity, flipped to read from 0; the put
     * leaves the source's position at its limit.
     */
    static public PixelsInfo copyPixelsInfo(PixelsInfo pixelsInfo) {
        if (pixelsInfo == null) return null;
        PixelsInfo copyInfo = new PixelsInfo();
        copyInfo.data = ByteBuffer.allocate(pixelsInfo.data.capacity());
        ((Buffer) pixelsInfo.data).rewind();
        copyInfo.data.put(pixelsInfo.data);
        ((Buffer) copyInfo.data).flip();
        copyInfo.pixelFormat = pixelsInfo.pixelFormat;
        copyInfo.mirror = pixelsInfo.mirror;
        copyInfo.rotation = pixelsInfo.rotation;
        copyInfo.width = pixelsInfo.width;
        copyInfo.height = pixelsInfo.height;
        return copyInfo;
    }
}
