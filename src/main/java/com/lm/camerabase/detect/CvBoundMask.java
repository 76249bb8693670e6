/*
 * Holds a single-channel mask covering a region offset within the frame, with its size, type and
 * bound count, for reuse frame after frame.
 */
package com.lm.camerabase.detect;

public class CvBoundMask {
    /** 单通道掩码数据 */
    public byte[] imageData;
    public int width = 0;
    public int height = 0;
    public int offsetX = 0; // 区域 x的偏移量
    public int offsetY = 0; // 区域 y的偏移量
    public int boundCount = 0;
    public int maskType = 0;    // 掩码类型
    public boolean hasMask = false;    // 是否有掩码生成

    /**
     * Clears the data and geometry back to zero values for reuse; hasMask is not touched here.
     */
    public void reset() {
        imageData = null;
        width = 0;
        height = 0;
        offsetX = 0;
        offsetY = 0;
        boundCount = 0;
        maskType = 0;
    }
}
