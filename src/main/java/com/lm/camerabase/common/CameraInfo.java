/*
 * Process-wide store of camera settings, reached through getInstance. It keeps two separate sets.
 * One is plain global fields (mirroring, orientation, pixel format, preview size), read and
 * written without locking. The other is per-camera Info records in a map keyed by the Camera
 * object's hashCode and guarded by lock. Each access that finds or creates a record refreshes its
 * lastAccessTime, and each setter then calls evictStaleEntries so that the least recently touched
 * record is dropped once the map reaches six. Getters answer -1, false or a -1 by -1 size when the
 * camera is null or has no record.
 */
package com.lm.camerabase.common;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class CameraInfo {
  /**
   * Marks a value that was never set; the per-camera getters return the same -1 for an unknown
   * camera.
   */
  public static final int INVALID_VALUE = -1;

  private static final String TAG = "CameraInfo";
  /**
   * Eviction threshold: once a put leaves this many records, evictStaleEntries removes one,
   * usually bringing the map back to five.
   */
  private static final int MAX_CACHED_CAMERAS = 6;

  private boolean mirrored = false;
  private int orientation = -1;
  private int pixelFormat = ImageFormat.NV21;
  private Map<Integer, Info> cameraInfoMap = null;
  private int previewWidth = 1280;
  private int previewHeight = 720;

  /**
   * Guards cameraInfoMap and the Info records in it; the global fields above are not covered by
   * it.
   */
  private Object lock = new Object();

  private CameraInfo() {
    cameraInfoMap = new HashMap<>(MAX_CACHED_CAMERAS);
  }

  /**
   * The holder class is initialised on the first call, so the single instance is built lazily, and
   * JVM class initialisation makes that creation happen once.
   */
  public static CameraInfo getInstance() {
    return LayzerHolder.INSTANCE;
  }


  public void setMirrored(boolean mirrored) {
    this.mirrored = mirrored;
  }

  public boolean isMirrored() {
    return mirrored;
  }

  public void setOrientation(int orientation) {
    this.orientation = orientation;
  }

  public int getOrientation() {
    return orientation;
  }

  /**
   * Only NV21 and YV12 are accepted; any other format is logged and the current value, NV21 by
   * default, stays.
   */
  public void setPixelFormat(int format) {
    if (format != ImageFormat.NV21 && format != ImageFormat.YV12) {
      Log.e(TAG, "set pixels format error: format must be NV21 or YV12");
      return;
    }
    this.pixelFormat = format;
  }

  public int getPixelFormat() {
    return pixelFormat;
  }


  public void setPreviewWidth(int previewWidth) {
    this.previewWidth = previewWidth;
  }

  public void setPreviewHeight(int previewHeight) {
    this.previewHeight = previewHeight;
  }

  public int getPreviewWidth() {
    return previewWidth;
  }

  public int getPreviewHeight() {
    return previewHeight;
  }

  /**
   * Applies the same format check as the global setter, then stores the format in this camera's
   * record, creating the record if the camera has none yet.
   */
  public void setPixelFormat(Camera camera, int format) {
    if (format != ImageFormat.NV21 && format != ImageFormat.YV12) {
      Log.e(TAG, "set pixels format error: format must be NV21 or YV12");
      return;
    }
    if (camera == null) {
      return;
    }

    synchronized (lock) {
      // Records are keyed by the hash code, so two Camera objects with equal hash codes share one
      // record.
      Integer n = camera.hashCode();

      Info info = cameraInfoMap.get(n);
      if (info == null) {
        info = new Info();
      }

      info.lastAccessTime = SystemClock.uptimeMillis();
      info.pixelFormat = format;
      cameraInfoMap.put(n, info);
      // Eviction runs after the put, so the record just written already carries the newest time
      // when the oldest one is chosen.
      evictStaleEntries();
    }
  }

  /**
   * Reading also refreshes lastAccessTime, so a camera that is only queried still counts as
   * recently used and is kept.
   */
  public int getPixelFormat(Camera camera) {
    if (camera == null) {
      return -1;
    }

    synchronized (lock) {
      Info info = cameraInfoMap.get(camera.hashCode());

      if (info == null) {
        return -1;
      }

      info.lastAccessTime = SystemClock.uptimeMillis();

      return info.pixelFormat;
    }
  }

  public void setMirrored(Camera camera, boolean mirrored) {
    if (camera == null) {
      return;
    }

    synchronized (lock) {
      Info info = cameraInfoMap.get(camera.hashCode());
      if (info == null) {
        info = new Info();
      }

      info.lastAccessTime = SystemClock.uptimeMillis();
      info.mirrored = mirrored;
      cameraInfoMap.put(camera.hashCode(), info);
      evictStaleEntries();
    }
  }

  public boolean isMirrored(Camera camera) {
    if (camera == null) {
      return false;
    }

    synchronized (lock) {
      Info info = cameraInfoMap.get(camera.hashCode());

      if (info == null) {
        return false;
      }

      info.lastAccessTime = SystemClock.uptimeMillis();
      return info.mirrored;
    }
  }

  public void setRotation(Camera camera, int rotation) {
    if (camera == null) {
      return;
    }
    synchronized (lock) {
      Info info = cameraInfoMap.get(camera.hashCode());

      if (info == null) {
        info = new Info();
      }
      info.lastAccessTime = SystemClock.uptimeMillis();
      info.rotation = rotation;
      cameraInfoMap.put(camera.hashCode(), info);
      evictStaleEntries();
    }
  }

  public int getRotation(Camera camera) {
    if (camera == null) {
      return -1;
    }
    synchronized (lock) {
      Info info = cameraInfoMap.get(camera.hashCode());
      if (info == null) {
        return -1;
      }
      info.lastAccessTime = SystemClock.uptimeMillis();
      return info.rotation;
    }
  }

  /**
   * previewSize is dereferenced, so it must be non-null; its width and height are copied into the
   * record's own Size, and the caller's object is not kept.
   */
  public void setPreviewSize(Camera camera, Wrapper.Size previewSize) {
    if (camera == null) {
      return;
    }
    synchronized (lock) {
      Integer n = camera.hashCode();
      Info info = cameraInfoMap.get(n);

      if (info == null) {
        info = new Info();
      }

      info.lastAccessTime = SystemClock.uptimeMillis();
      info.previewSize.width = previewSize.width;
      info.previewSize.height = previewSize.height;
      cameraInfoMap.put(n, info);
      evictStaleEntries();
    }
  }

  /**
   * Each call returns a fresh Size copy, so a caller can change it without touching the stored
   * record; Size(-1, -1) means no camera or no record.
   */
  public Wrapper.Size getPreviewSize(Camera camera) {
    if (camera == null) {
      return new Wrapper.Size(-1, -1);
    }
    synchronized (lock) {
      Info info = cameraInfoMap.get(camera.hashCode());
      if (info != null) {
        info.lastAccessTime = SystemClock.uptimeMillis();
        return new Wrapper.Size(info.previewSize.width, info.previewSize.height);
      }
    }
    return new Wrapper.Size(-1, -1);
  }


  public void setPictureSize(Camera camera, Wrapper.Size pictureSize) {
    if (camera == null) {
      return;
    }
    synchronized (lock) {
      Info info = cameraInfoMap.get(camera.hashCode());
      if (info == null) {
        info = new Info();
      }
      info.lastAccessTime = SystemClock.uptimeMillis();
      info.pictureSize.width = pictureSize.width;
      info.pictureSize.height = pictureSize.height;
      cameraInfoMap.put(camera.hashCode(), info);
      evictStaleEntries();
    }
  }

  public Wrapper.Size getPictureSize(Camera camera) {
    if (camera == null) {
      return new Wrapper.Size(-1, -1);
    }
    synchronized (lock) {
      Info info = cameraInfoMap.get(camera.hashCode());
      if (info != null) {
        info.lastAccessTime = SystemClock.uptimeMillis();
        return new Wrapper.Size(info.pictureSize.width, info.pictureSize.height);
      }
    }
    return new Wrapper.Size(-1, -1);
  }

  /**
   * Example: six records touched at 100, 250, 300, 400, 500 and 600 ms uptime. The scan starts
   * minValue at the current uptime, lowers it to 100 and removes that key, leaving five.
   */
  private void evictStaleEntries() {
    if (cameraInfoMap.isEmpty() || cameraInfoMap.size() < MAX_CACHED_CAMERAS) {
      return;
    }
    Integer keyMinValue = null;
    long minValue = SystemClock.uptimeMillis();
    for (Map.Entry<Integer, CameraInfo.Info> entry : cameraInfoMap.entrySet()) {
      Info info = entry.getValue();
      // The comparison is strict against the scan's start time, so a record touched in that same
      // millisecond is never picked, and if every record was touched then, none is removed.
      if (info.lastAccessTime < minValue) {
        minValue = info.lastAccessTime;
        keyMinValue = entry.getKey();
      }
    }

    if (keyMinValue != null) {
      cameraInfoMap.remove(keyMinValue);
    }
  }

  /**
   * Per-camera record. Its fields stay at INVALID_VALUE or false until the matching setter writes
   * them, and lastAccessTime holds the uptime of the last access.
   */
  private static class Info {
    long lastAccessTime = 0;
    int pixelFormat = INVALID_VALUE;
    boolean mirrored = false;
    int rotation = INVALID_VALUE;
    Wrapper.Size previewSize = new Wrapper.Size(INVALID_VALUE, INVALID_VALUE);
    Wrapper.Size pictureSize = new Wrapper.Size(INVALID_VALUE, INVALID_VALUE);
  }

  static class LayzerHolder {
    static CameraInfo INSTANCE = new CameraInfo();
  }

}
