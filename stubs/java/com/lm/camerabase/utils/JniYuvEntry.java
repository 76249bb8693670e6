/*
 * Stand-in for com.lm.camerabase.utils.JniYuvEntry, the native YUV/RGBA helpers of the camera
 * library (libyuv-based JNI), which cannot be loaded here. The same pixel transforms in Java
 * (4-byte pixels in the platform Bitmap's byte order, see redIndex):
 * NV21 to RGBA, rotate (clockwise), mirror, scale (nearest), clip, crop, vertical flip, and the
 * copies out of native buffers (kept as Java arrays by JniEntry).
 */
package com.lm.camerabase.utils;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public class JniYuvEntry {

    private static volatile int redIndex = -1;

    /**
     * Where red sits in a pixel as Bitmap.copyPixelsToBuffer lays it out: 0 (R,G,B,A) on Android;
     * a desktop host's graphics may give B,G,R,A (2). Pixels made here use the same layout.
     */
    public static int redIndex() {
        if (redIndex < 0) {
            Bitmap probe = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            probe.setPixel(0, 0, 0xFFFF0000);
            ByteBuffer buffer = ByteBuffer.allocate(4);
            probe.copyPixelsToBuffer(buffer);
            probe.recycle();
            redIndex = (buffer.get(0) & 0xff) == 0xff ? 0 : 2;
        }
        return redIndex;
    }

    interface Source {
        /** Writes the RGBA of source pixel (x, y) at dst[offset]. */
        void get(int x, int y, byte[] dst, int offset);
    }

    static Source nv21(final byte[] src, final int width, final int height) {
        return new Source() {
            @Override
            public void get(int x, int y, byte[] dst, int offset) {
                int yy = (src[y * width + x] & 0xff) - 16;
                int uvIndex = width * height + (y >> 1) * width + (x & ~1);
                int v = (src[uvIndex] & 0xff) - 128;
                int u = (src[uvIndex + 1] & 0xff) - 128;
                if (yy < 0) {
                    yy = 0;
                }
                int y1192 = 1192 * yy;
                int red = redIndex();
                dst[offset + red] = (byte) clamp((y1192 + 1634 * v) >> 10);
                dst[offset + 1] = (byte) clamp((y1192 - 833 * v - 400 * u) >> 10);
                dst[offset + 2 - red] = (byte) clamp((y1192 + 2066 * u) >> 10);
                dst[offset + 3] = (byte) 0xff;
            }
        };
    }

    static Source rgba(final byte[] src, final int width) {
        return new Source() {
            @Override
            public void get(int x, int y, byte[] dst, int offset) {
                System.arraycopy(src, (y * width + x) * 4, dst, offset, 4);
            }
        };
    }

    private static int clamp(int v) {
        return v < 0 ? 0 : (v > 255 ? 255 : v);
    }

    /**
     * Rotates the width x height source clockwise by rotation degrees, mirrors it horizontally when
     * asked, and scales it to outWidth x outHeight RGBA.
     */
    static void transform(Source source, int width, int height, int rotation, boolean mirror,
                          byte[] dst, int outWidth, int outHeight) {
        int rot = ((rotation % 360) + 360) % 360;
        boolean swap = rot == 90 || rot == 270;
        int rw = swap ? height : width;
        int rh = swap ? width : height;
        for (int oy = 0; oy < outHeight; oy++) {
            int ry = Math.min(rh - 1, (int) ((long) oy * rh / outHeight));
            for (int ox = 0; ox < outWidth; ox++) {
                int rx = Math.min(rw - 1, (int) ((long) ox * rw / outWidth));
                if (mirror) {
                    rx = rw - 1 - rx;
                }
                int sx, sy;
                switch (rot) {
                    case 90:
                        sx = ry;
                        sy = height - 1 - rx;
                        break;
                    case 180:
                        sx = width - 1 - rx;
                        sy = height - 1 - ry;
                        break;
                    case 270:
                        sx = width - 1 - ry;
                        sy = rx;
                        break;
                    default:
                        sx = rx;
                        sy = ry;
                        break;
                }
                source.get(sx, sy, dst, (oy * outWidth + ox) * 4);
            }
        }
    }

    /**
     * NV21 in, 4-byte pixels out: scaled to outWidth x outHeight, then rotated, so for 90 and 270
     * the output is outHeight wide.
     */
    public static void nv21RotateAndScaleToAbgr(byte[] src, int width, int height, int rotation, boolean mirror,
                                                byte[] dst, int outWidth, int outHeight) {
        boolean swap = rotation % 180 != 0;
        transform(nv21(src, width, height), width, height, rotation, mirror, dst,
                swap ? outHeight : outWidth, swap ? outWidth : outHeight);
    }

    public static void rgbaRotateAndScale(byte[] src, int width, int height, int rotation, boolean mirror,
                                          byte[] dst, int outWidth, int outHeight) {
        transform(rgba(src, width), width, height, rotation, mirror, dst, outWidth, outHeight);
    }

    /**
     * Clips the native RGBA buffer ptr to the largest centred region of the output's aspect, then
     * rotates, mirrors and scales it into dst.
     */
    public static void rgbaClipScaleRotate(long ptr, int width, int height, byte[] dst, int outWidth, int outHeight,
                                           int rotation, boolean mirror) {
        byte[] src = JniEntry.pixels(ptr);
        if (src == null) {
            return;
        }
        boolean swap = rotation % 180 != 0;
        int targetW = swap ? outHeight : outWidth;
        int targetH = swap ? outWidth : outHeight;
        int clipW = width;
        int clipH = (int) ((long) width * targetH / targetW);
        if (clipH > height) {
            clipH = height;
            clipW = (int) ((long) height * targetW / targetH);
        }
        byte[] clipped = new byte[clipW * clipH * 4];
        int x0 = (width - clipW) / 2;
        int y0 = (height - clipH) / 2;
        for (int y = 0; y < clipH; y++) {
            System.arraycopy(src, ((y + y0) * width + x0) * 4, clipped, y * clipW * 4, clipW * 4);
        }
        rgbaRotateAndScale(clipped, clipW, clipH, rotation, mirror, dst, outWidth, outHeight);
    }

    /**
     * Copies the clipWidth x clipHeight NV21 region at (x, y) (made even) into dst.
     */
    public static void clipNv21(byte[] src, int width, int height, byte[] dst, int x, int y, int clipWidth, int clipHeight) {
        x = Math.max(0, Math.min(x & ~1, width - clipWidth));
        y = Math.max(0, Math.min(y & ~1, height - clipHeight));
        for (int row = 0; row < clipHeight && row + y < height; row++) {
            System.arraycopy(src, (row + y) * width + x, dst, row * clipWidth, Math.min(clipWidth, width - x));
        }
        int srcUv = width * height;
        int dstUv = clipWidth * clipHeight;
        for (int row = 0; row < clipHeight / 2 && row + y / 2 < height / 2; row++) {
            System.arraycopy(src, srcUv + (row + y / 2) * width + x, dst, dstUv + row * clipWidth, Math.min(clipWidth, width - x));
        }
    }

    /**
     * The centred newWidth x newHeight NV21 region.
     */
    public static void cropNv21(byte[] src, int width, int height, byte[] dst, int newWidth, int newHeight) {
        clipNv21(src, width, height, dst, (width - newWidth) / 2, (height - newHeight) / 2, newWidth, newHeight);
    }

    /**
     * Flips RGBA rows top to bottom in place; a negative height asks for the flip, as libyuv does.
     */
    public static void invertRgba(byte[] buffer, int width, int height) {
        int h = Math.abs(height);
        int stride = width * 4;
        byte[] row = new byte[stride];
        for (int y = 0; y < h / 2; y++) {
            int a = y * stride;
            int b = (h - 1 - y) * stride;
            System.arraycopy(buffer, a, row, 0, stride);
            System.arraycopy(buffer, b, buffer, a, stride);
            System.arraycopy(row, 0, buffer, b, stride);
        }
    }

    public static void memcpy(long ptr, ByteBuffer dst) {
        byte[] src = JniEntry.pixels(ptr);
        if (src != null) {
            dst.clear();
            dst.put(src, 0, Math.min(src.length, dst.remaining()));
            dst.position(0);
        }
    }

    public static void copyToBitmap(long ptr, Bitmap bitmap, int width, int height) {
        byte[] src = JniEntry.pixels(ptr);
        if (src != null) {
            bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(src, 0, Math.min(src.length, width * height * 4)));
        }
    }
}
