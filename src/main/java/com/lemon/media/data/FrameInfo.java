package com.lemon.media.data;

/**
 * Describes one converted frame: filled by the native converter.
 */
public class FrameInfo {
    public long timestampUs;
    public int size;
    public int flags;
}
