/*
 * Serves one still JPEG, read from a fixed path, as the frame source for the rendering pipeline.
 * setFrameSize decodes it, rotates it by its EXIF orientation, flips it vertically and
 * center-crops it to the requested aspect ratio. readFrameData then lazily uploads that bitmap as
 * a GL texture. start runs a background handler thread that calls the frame listener every 100 ms
 * until paused or quit. Texture ids are -1 when absent, and a replaced texture waits in
 * staleTextureId until readFrameData or releaseGlResources deletes it.
 */
package com.lm.fucamera.display;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.SparseIntArray;

import com.lm.camerabase.detect.FaceDetectResult;
import com.lm.camerabase.monitor.FuCamEvent;
import com.lm.camerabase.monitor.FuCameraMonitor;
import com.lm.camerabase.utils.FuCameraLog;
import com.lm.camerabase.utils.IOUtils;
import com.lm.camerabase.utils.OpenGlUtils;
import com.lm.camerabase.utils.TJpegUtils;
import com.lm.fucamera.clip.ClipResponse;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.IntBuffer;

/**
 * @descrpition
 * 用于读取静态图片
 *
 */
public class BitmapProvider implements IImageProvider {
  private static final String TAG = "BitmapProvider";

  private ProduceHandler produceHandler;
  private OnFrameAvailableListener frameListener;
  private Point size;

  private Bitmap bitmap;
  /**
   * -1 means the current bitmap has not been uploaded yet, so the next readFrameData uploads it.
   */
  private int textureId = -1;
  /**
   * Texture left over from an earlier bitmap; it is kept here so it is deleted only inside
   * readFrameData or releaseGlResources.
   */
  private int staleTextureId = -1;

  @Override
  public void init() {}

  @Override
  public void setFaceLimit(int limit) {}

  @Override
  public void setRender(IRender render) {}

  @Override
  public void setDetectFlags(String flags) {}

  @Override
  public void setCompatCallback(FuCamImageProviderCompat fuCamImageProviderCompat) {}

  @Override
  public void setDetectListener(OnDetectLsn onDetectLsn) {}

  @Override
  public int detectFaces(FaceDetectResult faceDetectResult, int width, int height) {
    return 0;
  }

  @Override
  public void setLatestFrameListener(OnLatestFrameFetchedListener listener) {

  }

  @Override
  public void removeLatestFrameListener(OnLatestFrameFetchedListener listener) {

  }

  @Override
  public void setDetectTimeout(long timeout) {}

  @Override
  public void setFrameSize(int width, int height) {
    long start = System.currentTimeMillis();
    byte[] bytes = null;
    try {
      bytes = IOUtils.readFileBytes("/sdcard/faceu_1.jpg");
    } catch (IOException e) {
      e.printStackTrace();
    }
    Bitmap bitmap = bytes == null ? null : TJpegUtils.decode(bytes);
    if (bitmap == null) {
      // When the file cannot be read or decoded, the previous bitmap, size and texture stay as
      // they were.
      return;
    }
    FuCameraLog.i(TAG, "takePicture decode cost: " + (System.currentTimeMillis() - start) + ", bw: " + bitmap.getWidth() + ", bh: " + bitmap.getHeight());
    int degree = readExifRotation("/sdcard/faceu_1.jpg");
    Matrix matrix = new Matrix();
    matrix.postRotate(degree);
    // Post-concatenated, so the vertical flip is applied after the rotation.
    matrix.postScale(1, -1);

    // The crop is taken from the unrotated source, so for quarter turns the requested size is
    // swapped to match the source orientation before the ratios are compared.
    if (degree == 90 || degree == 270) {
      int tmp = width;
      width = height;
      height = tmp;
    }

    double bRatio = bitmap.getWidth() * 1.0 / bitmap.getHeight();
    double pRatio = width * 1.0 / height;
    int clipWidth = bitmap.getWidth();
    int clipHeight = bitmap.getHeight();
    int x = 0, y = 0;
    // Source is wider than the target, so the full height is kept and the width is centered. For
    // example, a 4000x3000 source and a 1080x1920 target give pRatio 0.5625, clipWidth 1687 and x
    // = (4000 - 1687) / 2 = 1156.
    if (bRatio > pRatio) {
      clipHeight = bitmap.getHeight();
      clipWidth = (int) (clipHeight * pRatio);
      x = (bitmap.getWidth() - clipWidth) / 2;
    } else if (bRatio < pRatio) {
      clipWidth = bitmap.getWidth();
      clipHeight = (int) (clipWidth / pRatio);
      y = (bitmap.getHeight() - clipHeight) / 2;
    }
    FuCameraLog.i(TAG, "offsetX: " + x + ", offsetY: " + y + ", w: " + clipWidth + ", h: " + clipHeight);
    this.bitmap = Bitmap.createBitmap(bitmap, x, y, clipWidth, clipHeight, matrix, true);
    size = new Point(this.bitmap.getWidth(), this.bitmap.getHeight());
    // Keeps the old texture for later deletion and forces the new bitmap to be uploaded on the
    // next readFrameData.
    if (textureId != -1) staleTextureId = textureId;
    textureId = -1;
    FuCameraMonitor.getInstance().getReporter().report(FuCamEvent.obtain(22));
  }


  @Override
  public void start() {
    // The thread is created once and reused, so start after stop only resumes it.
    if (produceHandler == null) {
      HandlerThread thread = new HandlerThread("bitmap-ht");
      thread.start();
      produceHandler = new ProduceHandler(thread.getLooper(), this);
    }
    produceHandler.resume();
    // Clears any pending produce message so that only one self-rescheduling chain runs.
    produceHandler.removeMessages(MSG_PRODUCE);
    produceHandler.obtainMessage(MSG_PRODUCE).sendToTarget();
  }

  @Override
  public void resume() {
    if (produceHandler != null) {
      produceHandler.resume();
      produceHandler.removeMessages(MSG_PRODUCE);
      produceHandler.obtainMessage(MSG_PRODUCE).sendToTarget();
    }
  }

  @Override
  public int getFrameCount() {
    // Returns the texture id, uploading the bitmap first if needed, without filling any pixel
    // data.
    return readFrameData((IBitmapHolder.SourceData) null);
  }

  @Override
  public int readFrameData(IBitmapHolder.SourceData data) {
    // Pixels are copied into data only when an upload is due. Once the texture exists, later calls
    // leave data untouched.
    if (textureId == -1 && bitmap != null) {
      if (data != null) {
        data.format = 1;
        data.buffer = IntBuffer.allocate(bitmap.getWidth() * bitmap.getHeight());
        data.width = bitmap.getWidth();
        data.height = bitmap.getHeight();
        data.mirrored = false;
        bitmap.copyPixelsToBuffer(data.buffer);
      }
      if (staleTextureId != -1) {
        OpenGlUtils.deleteTexture(staleTextureId);
        staleTextureId = -1;
      }
      textureId = OpenGlUtils.loadTexture(bitmap, textureId);
    }
    return textureId;
  }

  @Override
  public void setFrameAvailableListener(OnFrameAvailableListener listener) {
    frameListener = listener;
  }

  @Override
  public void pause() {
    // Same as stop: the produce loop halts but the thread stays alive for resume.
    stop();
  }

  @Override
  public void stop() {
    if (produceHandler != null) {
      produceHandler.pause();
      produceHandler.removeMessages(MSG_PRODUCE);
    }
  }

  @Override
  public void releaseGlResources() {
    if (staleTextureId != -1) {
      OpenGlUtils.deleteTexture(staleTextureId);
      staleTextureId = -1;
    }
    if (textureId != -1) {
      OpenGlUtils.deleteTexture(textureId);
      textureId = -1;
    }
  }

  @Override
  public void release() {
    if (produceHandler != null) {
      produceHandler.pause();
      produceHandler.removeMessages(MSG_PRODUCE);
      // The quit message is handled even while paused, which ends the handler thread's looper.
      produceHandler.obtainMessage(MSG_QUIT).sendToTarget();
    }
  }

  @Override
  public boolean isRunning() {
    return true;
  }

  @Override
  public void pauseCapture() {

  }

  @Override
  public void resumeCapture() {

  }

  @Override
  public Bitmap captureBitmap() {
    return bitmap;
  }

  @Override
  public float getPictureRatio() {
    // Requires setFrameSize to have produced a bitmap first.
    return bitmap.getWidth() * 1.0f / bitmap.getHeight();
  }

  @Override
  public Point getPreviewSize() {
    return size;
  }

  @Override
  public ClipResponse computeClip(RectF rectF) {
    return null;
  }

  /**
   * Any orientation tag other than these four, such as the mirrored variants, maps to 0 degrees.
   */
  private static SparseIntArray ORIENTATION_DEGREES = new SparseIntArray();

  static {
    ORIENTATION_DEGREES.put(ExifInterface.ORIENTATION_NORMAL, 0);
    ORIENTATION_DEGREES.put(ExifInterface.ORIENTATION_ROTATE_90, 90);
    ORIENTATION_DEGREES.put(ExifInterface.ORIENTATION_ROTATE_180, 180);
    ORIENTATION_DEGREES.put(ExifInterface.ORIENTATION_ROTATE_270, 270);
  }
  private int readExifRotation(String filePath) {
    try {
      ExifInterface exif = new ExifInterface(filePath);
      // We only recognize a subset of orientation tag values.
      return ORIENTATION_DEGREES.get(exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0), 0);
    } catch (IOException e) {
      e.printStackTrace();
    }
    return 0;
  }

  private static final int MSG_PRODUCE = 0;
  private static final int MSG_QUIT = 1;

  static class ProduceHandler extends Handler {
    /**
     * Weak, so the handler thread does not keep the provider alive. Once the provider is
     * collected, the next message quits the looper.
     */
    private WeakReference<BitmapProvider> providerRef;
    /**
     * Written by the caller's thread and read on the handler thread.
     */
    private volatile boolean paused = false;

    public ProduceHandler(Looper looper, BitmapProvider provider) {
      super(looper);
      providerRef = new WeakReference<>(provider);
    }

    public void pause() {
      paused = true;
    }

    public void resume() {
      paused = false;
    }

    @Override
    public void handleMessage(Message msg) {
      BitmapProvider provider = providerRef.get();
      if (provider == null) {
        getLooper().quit();
        return;
      }
      // While paused, produce messages are dropped without rescheduling, which breaks the chain
      // until resume posts a new one.
      if (paused && msg.what != MSG_QUIT) return;
      switch (msg.what) {
        case MSG_PRODUCE:
          if (provider.frameListener != null) {
            provider.frameListener.onFrameAvailable(provider);
          }
          // Reschedules itself, giving about ten frame callbacks per second.
          sendEmptyMessageDelayed(MSG_PRODUCE, 100);
          break;
        case MSG_QUIT:
          getLooper().quit();
          break;
      }
    }
  }
}
