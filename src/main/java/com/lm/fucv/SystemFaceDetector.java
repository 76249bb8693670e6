/*
 * Runs the platform face detector on a raw RGBA frame. findFaces copies the buffer into an
 * ARGB_8888 bitmap, crops it to an even width and converts it to RGB_565. It then searches that
 * bitmap with a FaceDetector that is kept between calls and rebuilt only when the cropped size
 * changes.
 */
package com.lm.fucv;

import android.graphics.Bitmap;
import android.media.FaceDetector;

import java.nio.ByteBuffer;

/**
 * Fallback detection with the platform's android.media.FaceDetector on an RGBA frame.
 */
public class SystemFaceDetector {
    private final int maxFaces;
    /**
     * This detector is reused while detectorWidth and detectorHeight match the cropped frame,
     * because a FaceDetector is built for a single image size.
     */
    private FaceDetector detector;
    private int detectorWidth;
    private int detectorHeight;

    public SystemFaceDetector(int maxFaces) {
        this.maxFaces = maxFaces;
    }

    /**
     * Returns the faces found, or an empty array.
     */
    public FaceDetector.Face[] findFaces(ByteBuffer rgba, int width, int height) {
        if (rgba == null || width <= 0 || height <= 0) {
            return new FaceDetector.Face[0];
        }
        // FaceDetector wants an even width and an RGB_565 bitmap.
        int evenWidth = width & ~1;
        Bitmap argb = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // copyPixelsFromBuffer reads from the buffer's current position, so the position is set to
        // 0 before the copy and put back to 0 afterwards for the caller.
        rgba.position(0);
        argb.copyPixelsFromBuffer(rgba);
        rgba.position(0);
        // Clearing the low bit drops at most one column: a 641-wide frame is searched as 640 wide.
        Bitmap bitmap = Bitmap.createBitmap(argb, 0, 0, evenWidth, height).copy(Bitmap.Config.RGB_565, false);
        argb.recycle();
        if (detector == null || detectorWidth != evenWidth || detectorHeight != height) {
            detector = new FaceDetector(evenWidth, height, maxFaces);
            detectorWidth = evenWidth;
            detectorHeight = height;
        }
        FaceDetector.Face[] faces = new FaceDetector.Face[maxFaces];
        int count = detector.findFaces(bitmap, faces);
        bitmap.recycle();
        // findFaces fills only the first count slots, so the result is trimmed to them. A count of
        // 0 gives an empty array.
        FaceDetector.Face[] found = new FaceDetector.Face[count];
        System.arraycopy(faces, 0, found, 0, count);
        return found;
    }
}
