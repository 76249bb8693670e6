/*
 * Holds a capture as a framebuffer id plus a region and reads the pixels lazily. Width and height
 * come from the region, and the first getBitmap asks the render to read that region and caches the
 * result. The source data and face count are set separately by whoever builds the holder.
 */
package com.lm.fucamera.display;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * A captured frame still in a framebuffer: getBitmap reads the region back through the render.
 */
public class FBOBitmap implements IBitmapHolder {
    private final int frameBufferId;
    private final Rect rect;
    private int rotation;
    private final DisplayRender render;
    private int faceCount;
    private SourceData sourceData;
    private Bitmap bitmap;

    public FBOBitmap(int frameBufferId, Rect rect, int rotation, DisplayRender render) {
        this.frameBufferId = frameBufferId;
        // Copies the rect, so later changes by the caller do not move the region.
        this.rect = new Rect(rect);
        this.rotation = rotation;
        this.render = render;
    }

    public void setFaceCount(int faceCount) {
        this.faceCount = faceCount;
    }

    public void setSourceData(SourceData sourceData) {
        this.sourceData = sourceData;
    }

    @Override
    public SourceData getSourceData() {
        return sourceData;
    }

    @Override
    public int getWidth() {
        return rect.width();
    }

    @Override
    public int getHeight() {
        return rect.height();
    }

    @Override
    public int getRotation() {
        return rotation;
    }

    @Override
    public int getDataFormat() {
        // Without source data the holder reports the bitmap format, because getBitmap is then the
        // only way to reach the pixels.
        return sourceData != null ? sourceData.format : SourceData.FORMAT_BITMAP;
    }

    /**
     * Reads the pixels once; later calls return the same bitmap.
     */
    @Override
    public synchronized Bitmap getBitmap() {
        // synchronized, so two threads cannot both read the framebuffer. A null result is not
        // cached, and the read is tried again on the next call.
        if (bitmap == null) {
            bitmap = render.captureRegion(frameBufferId, rect);
        }
        return bitmap;
    }
}
