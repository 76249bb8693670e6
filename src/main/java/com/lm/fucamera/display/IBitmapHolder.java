/*
 * A captured image handed to CaptureCallback2.onCapture. It exposes its size, rotation, data
 * format and either a Bitmap or raw SourceData.
 */
package com.lm.fucamera.display;

import android.graphics.Bitmap;

import java.nio.Buffer;

public interface IBitmapHolder
{
    /**
     * 获取原始数据
     */
    SourceData getSourceData();

    /**
     * 获取宽度
     */
    int getWidth();

    /**
     * 获取高度
     */
    int getHeight();

    /**
     * 返回数据方向，角度
     */
    int getRotation();

    /**
     * 获取数据格式：{@link SourceData#FORMAT_BITMAP}, {@link SourceData#FORMAT_BUFFER}
     */
    int getDataFormat();

    /**
     * 获取Bitmap数据
     */
    Bitmap getBitmap();



    /**
     * Public, unchecked holder for raw data. format is one of the two constants, and the
     * three-argument constructor leaves format, buffer and mirrored at their defaults.
     */
    class SourceData {
        public static final int FORMAT_BITMAP = 0;
        public static final int FORMAT_BUFFER = 1;

        public int format;
        public Buffer buffer;
        public boolean mirrored;

        public int width;
        public int height;
        public int rotation;

        public SourceData() {

        }
        public SourceData(int width, int height, int rotation) {
            this.width = width;
            this.height = height;
            this.rotation = rotation;
        }
    }
}
