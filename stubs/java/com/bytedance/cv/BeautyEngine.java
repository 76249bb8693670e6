/*
 * Stand-in for com.bytedance.cv.BeautyEngine, the native beauty (skin smoothing) engine. Smooths
 * the pixels inside the bounding box of each face's landmarks with a 3x3 box blur, in place.
 */
package com.bytedance.cv;

import android.graphics.Bitmap;

public class BeautyEngine {

    /**
     * points: faceCount * pointsPerFace (x, y) pairs in bitmap pixels. Returns 0 on success.
     */
    public static int beautifyBitmap(Bitmap bitmap, float[] points, int faceCount, int pointsPerFace,
                                     int level, int reserved) {
        if (bitmap == null || bitmap.isRecycled() || !bitmap.isMutable() || points == null) {
            return -1;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        for (int f = 0; f < faceCount; f++) {
            float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -1, maxY = -1;
            for (int p = 0; p < pointsPerFace; p++) {
                int i = (f * pointsPerFace + p) * 2;
                if (i + 1 >= points.length) {
                    break;
                }
                minX = Math.min(minX, points[i]);
                maxX = Math.max(maxX, points[i]);
                minY = Math.min(minY, points[i + 1]);
                maxY = Math.max(maxY, points[i + 1]);
            }
            int left = Math.max(1, (int) minX), top = Math.max(1, (int) minY);
            int right = Math.min(w - 1, (int) maxX), bottom = Math.min(h - 1, (int) maxY);
            if (right <= left || bottom <= top) {
                continue;
            }
            int rw = right - left + 2, rh = bottom - top + 2;
            int[] src = new int[rw * rh];
            bitmap.getPixels(src, 0, rw, left - 1, top - 1, rw, rh);
            int[] dst = src.clone();
            for (int y = 1; y < rh - 1; y++) {
                for (int x = 1; x < rw - 1; x++) {
                    int r = 0, g = 0, b = 0;
                    for (int dy = -1; dy <= 1; dy++) {
                        for (int dx = -1; dx <= 1; dx++) {
                            int c = src[(y + dy) * rw + x + dx];
                            r += (c >> 16) & 0xff;
                            g += (c >> 8) & 0xff;
                            b += c & 0xff;
                        }
                    }
                    dst[y * rw + x] = (src[y * rw + x] & 0xff000000) | ((r / 9) << 16) | ((g / 9) << 8) | (b / 9);
                }
            }
            bitmap.setPixels(dst, 0, rw, left - 1, top - 1, rw, rh);
        }
        return 0;
    }
}
