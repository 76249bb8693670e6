/*
 * Geometry helpers for cutting a head image out of a photo. They widen a face rectangle into a
 * head box clamped to the image, adjust it toward an aspect ratio, read EXIF rotation, turn
 * points, rectangles and pixels by quarter turns, clip a bitmap to a face outline and choose a
 * power-of-two sample size. The Rect methods other than rotateRect change the Rect they are given
 * in place.
 */
package com.valdevan.faceim.service.cv;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.support.media.ExifInterface;

import java.io.IOException;

public class HeadBitmapTool {

    /**
     * Grows headRect in place: each side moves out by its ratio times half the rect's size, and
     * the box is then pushed back inside 0..ratioSize. Example at rotation 0 with headCtrlRelWidth
     * 0.2 and left 100, right 200: addedWidth is 50, left becomes 100 - 0.2*50 = 90 and right
     * becomes 200 + 50*0.2 = 210.
     */
    public static void expandRect(Rect headRect, Point ratioSize, float headCtrlRelWidth, float faceCtrlRelWidth, int rotation, float scale) {

        float leftRatio;
        float rightRatio;
        float topRatio;
        float bottomRatio;

        // the extra scale is added on the side the rotation points to
        switch (rotation) {
            case 90: {
                leftRatio = faceCtrlRelWidth + scale;
                rightRatio = faceCtrlRelWidth;
                topRatio = headCtrlRelWidth;
                bottomRatio = headCtrlRelWidth;
                break;
            }
            case 180: {
                leftRatio = headCtrlRelWidth;
                rightRatio = headCtrlRelWidth;
                topRatio = faceCtrlRelWidth;
                bottomRatio = faceCtrlRelWidth + scale;
                break;
            }
            case 270: {
                leftRatio = faceCtrlRelWidth;
                rightRatio = faceCtrlRelWidth + scale;
                topRatio = headCtrlRelWidth;
                bottomRatio = headCtrlRelWidth;
                break;
            }
            // Rotation 0 and any unlisted value use the upright layout, where the extra scale goes
            // on top.
            default: {
                leftRatio = headCtrlRelWidth;
                rightRatio = headCtrlRelWidth;
                topRatio = faceCtrlRelWidth + scale;
                bottomRatio = faceCtrlRelWidth;
                break;
            }
        }

        // Half the original width, taken before left moves, so both sides grow from the same base.
        int addedWidth = (headRect.right - headRect.left) / 2;

        headRect.left = (int) (headRect.left - leftRatio * addedWidth);

        headRect.right = (int) (headRect.right + addedWidth * rightRatio);


        // Overflow on the left shifts the box right and keeps its width where it fits: left -30,
        // right 170 and ratioSize.x 800 give right = min(170 + 30, 800) = 200, then left 0.
        if (headRect.left < 0) {
            if (headRect.right < ratioSize.x) {
                headRect.right = Math.min(headRect.right - headRect.left, ratioSize.x);
            }
            headRect.left = 0;
        }
        // Overflow on the right shifts the box left as far as 0 allows: right 850, left 700 and
        // ratioSize.x 800 give left = max(700 - 50, 0) = 650, then right 800. If left is already
        // 0, only right is cut.
        if (headRect.right > ratioSize.x) {
            if (headRect.left > 0) {
                int addedLeft = headRect.right - ratioSize.x;
                headRect.left = Math.max(headRect.left - addedLeft, 0);
            }
            headRect.right = ratioSize.x;
        }

        // Height is expanded after the horizontal pass, with the same half-size base and the same
        // shift-then-clamp against ratioSize.y.
        int addedHeight = (headRect.bottom - headRect.top) / 2;

        headRect.top = (int) (headRect.top - topRatio * addedHeight);

        headRect.bottom = (int) (headRect.bottom + addedHeight * bottomRatio);

        if (headRect.top < 0) {
            if (headRect.bottom < ratioSize.y) {
                headRect.bottom = Math.min(headRect.bottom - headRect.top, ratioSize.y);
            }
            headRect.top = 0;
        }
        if (headRect.bottom > ratioSize.y) {
            if (headRect.top > 0) {
                int addedTop = headRect.bottom - ratioSize.y;
                headRect.top = Math.max(headRect.top - addedTop, 0);
            }
            headRect.bottom = ratioSize.y;
        }

    }

    /**
     * Moves headRect toward width/height == ratio in place. It first tries to grow the short side
     * evenly, and if that would leave 0..ratioSize it shrinks the long side instead. Example with
     * ratio 1, 200 wide by 100 tall at top 50 and ratioSize.y 400: r is 2, addedHeight is (200 -
     * 100)/2 = 50, and top 0 and bottom 200 fit, so the rect becomes 200x200.
     */
    static void cropToRatio(Rect headRect, float ratio, Point ratioSize) {
        float r = (float) headRect.width() / headRect.height();
        // The float match is exact, and integer truncation below can leave the result a pixel off
        // the exact ratio.
        if (r == ratio) {
            return;
        }
        if (r > ratio) {
            int addedHeight = (int) (headRect.width() / ratio) - headRect.height();
            addedHeight /= 2;
            int top = headRect.top - addedHeight, bottom = headRect.bottom + addedHeight;
            if (top >= 0 && bottom <= ratioSize.y) {
                headRect.top = top;
                headRect.bottom = bottom;
            } else {
                // Fallback: the same 200x100 rect at top 0 cannot grow upward, so each side loses
                // (200 - 100)/2 = 50 and the rect becomes 100x100.
                int targetWidth = (int) (headRect.height() * ratio);
                int addedWidth = headRect.width() - targetWidth;
                addedWidth /= 2;
                headRect.left += addedWidth;
                headRect.right -= addedWidth;
            }
        } else {
            int addedWidth = (int) (headRect.height() * ratio) - headRect.width();
            addedWidth /= 2;
            int left = headRect.left - addedWidth, right = headRect.right + addedWidth;
            if (left >= 0 && right <= ratioSize.x) {
                headRect.left = left;
                headRect.right = right;
            } else {
                int targetHeight = (int) (headRect.width() / ratio);
                int addedHeight = headRect.height() - targetHeight;
                addedHeight /= 2;
                headRect.top += addedHeight;
                headRect.bottom -= addedHeight;
            }
        }
    }

    /**
     * Maps the EXIF orientation to clockwise degrees. An unreadable file, a missing tag and every
     * other orientation, including the mirrored ones, give 0.
     */
    public static int getExifRotation(String path) {
        ExifInterface exif = null;
        try {
            // The IOException is swallowed so an unreadable file falls through to 0.
            exif = new ExifInterface(path);
        } catch (IOException ignored) {
        }
        if (exif == null) {
            return 0;
        }
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
        if (orientation != -1) {
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
            }
        }
        return 0;
    }

    /**
     * Swaps x and y for a quarter turn, so a 400x300 size becomes 300x400 at 90; other angles
     * return the same Point object, not a copy.
     */
    static Point rotatePoint(Point src, int clockwiseDegree) {
        if (clockwiseDegree == 90 || clockwiseDegree == 270) {
            return new Point(src.y, src.x);
        }
        return src;
    }

    /**
     * Maps a rect in an sw-by-sh image through a quarter, half or no turn and always returns a new
     * Rect. At 90, with sw 400, src (10, 20, 110, 70) becomes (20, 290, 70, 390). Any angle other
     * than 0, 90, 180, 270 or 360 throws RuntimeException.
     */
    public static Rect rotateRect(int sw, int sh, int clockwiseDegree, Rect src) {
        Rect dest;
        if (clockwiseDegree == 90) {
            dest = new Rect(src.top, sw - src.right, src.bottom, sw - src.left);
        } else if (clockwiseDegree == 270){
            dest = new Rect(sh - src.bottom, src.left, sh - src.top, src.right);
        } else if(clockwiseDegree == 180){
            dest = new Rect(sw - src.right, sh - src.bottom, sw - src.left, sh - src.top);
        } else if(clockwiseDegree == 0 || clockwiseDegree == 360) {
            dest = new Rect(src);
        } else{
            throw new RuntimeException();
        }
        return dest;
    }

    /**
     * Turns the bitmap's pixels in place using two scratch arrays owned by the caller, each
     * allocated at maxPixels on first use and reused afterwards. Reused arrays must hold at least
     * w*h entries, so keep maxPixels the same across calls. Bitmaps over maxPixels and unlisted
     * angles are left unchanged, any exception is swallowed, and setPixels needs a mutable bitmap.
     */
    public static void rotateBitmapPixels(int clockwiseDegree, Bitmap bitmap, int[][] pixelBuffers, int maxPixels) {
        try {
            int w = bitmap.getWidth(), h = bitmap.getHeight();
            int pixelCnt = w * h;
            if (pixelCnt > maxPixels) {
                return ;
            }
            if (pixelBuffers[0] == null) {
                pixelBuffers[0] = new int[maxPixels];
            }
            if (pixelBuffers[1] == null) {
                pixelBuffers[1] = new int[maxPixels];
            }
            int[] srcPixels = pixelBuffers[0], destPixels = pixelBuffers[1];
            bitmap.getPixels(srcPixels, 0, w, 0, 0, w, h);

            switch (clockwiseDegree) {
                case 90:
                    for (int r = 0; r < h; r++) {
                        for (int c = 0; c < w; c++) {
                            // Source row r, column c lands at row c, column h-1-r of the h-wide
                            // result: in a 3-wide, 2-tall bitmap, pixel (0,0) goes to index 0*2 +
                            // 1 = 1, the top-right of the new image.
                            int destIdx = c * h + (h - 1 - r);
                            destPixels[destIdx] = srcPixels[r * w + c];

                        }
                    }
                    // reconfigure swaps width and height on the same bitmap, then the rotated
                    // pixels are written with stride h.
                    bitmap.reconfigure(h, w, Bitmap.Config.ARGB_8888);
                    bitmap.setPixels(destPixels, 0, h, 0, 0, h, w);
                    break;
                case 180:
                    for (int r = 0; r < h; r++) {
                        for (int c = 0; c < w; c++) {
                            int p = r * w + c;
                            // A half turn only reverses the pixel array, so width and height stay
                            // as they were.
                            destPixels[p] = srcPixels[pixelCnt - 1 - p];
                        }
                    }
                    bitmap.setPixels(destPixels, 0, w, 0, 0, w, h);
                    break;
                case 270:
                    for (int r = 0; r < h; r++) {
                        for (int c = 0; c < w; c++) {
                            int origin = r * w + c;
                            // Source row r, column c goes to row w-1-c, column r, the inverse of
                            // the 90 case.
                            int dest = (w - 1 - c) * h + r;

                            destPixels[dest] = srcPixels[origin];
                        }
                    }
                    bitmap.reconfigure(h, w, Bitmap.Config.ARGB_8888);
                    bitmap.setPixels(destPixels, 0, h, 0, 0, h, w);
                    break;
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Returns a new bitmap of the same size in which only the area inside a face outline keeps the
     * source pixels; the rest stays transparent. The outline runs through landmarks 32 down to 0,
     * then 33 up to 42, and closes back to 32, so points must hold at least 43 entries.
     */
    public static Bitmap clipToFace(PointF[] points, Bitmap bitmap) {

        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(result);

        Path facePath = new Path();
        facePath.moveTo(points[32].x, points[32].y);
        for (int i = 32; i >= 1; i--) {
            // Each segment is a quadratic curve whose control point is the current landmark and
            // whose end is the next one.
            facePath.quadTo(points[i].x, points[i].y, points[i - 1].x, points[i - 1].y);
        }
        facePath.quadTo(points[0].x, points[0].y, points[33].x, points[33].y);
        for (int i = 33; i < 42; i++) {
            facePath.quadTo(points[i].x, points[i].y, points[i + 1].x, points[i + 1].y);
        }
        facePath.close();

        canvas.clipPath(facePath);

        canvas.drawBitmap(bitmap, 0, 0, new Paint());

        return result;

    }

    /**
     * Finds the smallest power of two s with w*h <= s*s*maxPixels, so shrinking each side by s
     * brings the pixel count under the cap. Example: 4000x3000 with maxPixels 1,000,000 gives
     * 12e6, which exceeds 1e6 and 4e6, so s goes 1, 2, 4 and stops at 16e6, returning 4.
     */
    public static int computeSampleSize(int w, int h, int maxPixels) {
        int result = 1;
        while ((w * h) > result * result * maxPixels) {
            result *= 2;
        }
        return result;
    }

}
