/*
 * Native hooks: run an FFmpeg command from its argument strings, and free native memory.
 */
package com.lemon.media.widget;

/**
 * Android平台NativeUtils接口
 *
 */

public final class MediaNativeUtils {

	public static native int executeFFMpegCmd(int commandCount,String[] commandArguments);

	public static native void freeNativeMemory(long pointer);
}
