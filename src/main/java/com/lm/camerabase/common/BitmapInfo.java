/*
 * Holds one image either as a native pixel-buffer pointer or as an Android Bitmap. The first
 * getBitmap call on a native-backed instance turns the buffer into an ARGB_8888 Bitmap and frees
 * the native memory. Synchronized methods guard that switch from pointer to bitmap, and recycle
 * releases whichever backing is present.
 */
package com.lm.camerabase.common;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.lm.camerabase.utils.JniEntry;
import com.lm.camerabase.utils.JniYuvEntry;

public class BitmapInfo {

  public static final String ORIENTATION_KEY = "orientation";
  public static final String MIRROR_KEY = "mirror";

  /**
   * Nonzero only while the native buffer has not yet been converted or freed; 0 means no native
   * memory is owned.
   */
  private long nativePtr;
  private final int width;
  private final int height;
  private Bitmap bitmap;

  public final Bundle extras = new Bundle();

  public BitmapInfo(long nativePtr, int width, int height) {
    this.nativePtr = nativePtr;
    this.width = width;
    this.height = height;
  }

  public BitmapInfo(Bitmap bitmap) {
    this.bitmap = bitmap;
    this.width = bitmap.getWidth();
    this.height = bitmap.getHeight();
    this.nativePtr = 0;
  }

  /**
   * Conversion runs at most once: the pointer is freed and set to 0, so later calls return the
   * cached Bitmap and getNativePtr then returns 0.
   */
  public synchronized Bitmap getBitmap() {
    if (nativePtr != 0) {
      bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      JniYuvEntry.copyToBitmap(nativePtr, bitmap, width, height);
      JniEntry.free(nativePtr);
      nativePtr = 0;
    }
    return bitmap;
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }

  public long getNativePtr() {
    return nativePtr;
  }

  /**
   * False for a native-backed instance until getBitmap has converted it.
   */
  public synchronized boolean hasBitmap() {
    return bitmap != null;
  }

  /**
   * After this, getBitmap returns null and hasBitmap returns false.
   */
  public synchronized void recycle() {
    if (this.bitmap != null) {
      this.bitmap.recycle();
      this.bitmap = null;
    }

    if (this.nativePtr != 0) {
      JniEntry.free(this.nativePtr);
      this.nativePtr = 0;
    }
  }

  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder("BitmapInfo{");
    sb.append("ptr=").append(nativePtr);
    sb.append(", width=").append(width);
    sb.append(", height=").append(height);
    sb.append('}');
    return sb.toString();
  }
}
