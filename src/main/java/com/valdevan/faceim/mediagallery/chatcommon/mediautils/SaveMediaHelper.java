/*
 * Saves chat media into the shared image directory and reports the outcome through
 * IOnSaveChatMediaResultLsn. saveMediaObject writes an in-memory Drawable or Bitmap as a JPEG.
 * saveMediaFromUrl first downloads the URL with Glide into a file, then either decodes it and
 * writes a JPEG or copies it as an .mp4. Every completed download and every accepted object
 * reaches notifySaveResult, where a non-empty path counts as success. Output names join
 * StorageService's timestamped name with the current time in milliseconds, and the directory is
 * created before writing.
 */
package com.valdevan.faceim.mediagallery.chatcommon.mediautils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.valdevan.faceim.service.bitmap.BitmapService;
import com.valdevan.faceim.service.log.Log;
import com.valdevan.faceim.service.storage.StorageService;

import io.reactivex.annotations.Nullable;

import java.io.File;
import java.io.IOException;

public class SaveMediaHelper {

  public static final String TAG = "SaveMediaHelper";

  /**
   * 保存一个媒体对象到存储
   */
  public static void saveMediaObject(Context context, Object object, boolean complete, IOnSaveChatMediaResultLsn iOnSaveChatMediaResultLsn) {
    // A null object or an unfinished load is ignored without calling the listener. An object that
    // is neither Drawable nor Bitmap is reported as a failed save.
    if (object == null || !complete) {
      return;
    }
    String path = null;
    if (object instanceof Drawable) {
      Drawable drawable = (Drawable) object;
      // Drawables are converted to a bitmap first, so both branches share the JPEG writer.
      Bitmap bitmap = BitmapService.getInstance().drawableToBitmap(drawable);
      path = saveBitmapToStorage(context, bitmap);
    } else if (object instanceof Bitmap) {
      Bitmap bitmap = (Bitmap) object;
      path = saveBitmapToStorage(context, bitmap);
    }
    // As in saveMediaFromUrl, an empty path reports a failed save.
    notifySaveResult(context, path, iOnSaveChatMediaResultLsn);
  }

  /**
   * 保存媒体消息从URL
   */
  public static void saveMediaFromUrl(Context context, String url, boolean isImage, IOnSaveChatMediaResultLsn listener) {
    // download() fetches the URL into a file rather than decoding it for display, and submit()
    // starts the request without a view target, so the result arrives only through this listener.
    // Both callbacks return false, which lets Glide carry on with its own handling.
    Glide.with(context).download(url).listener(new RequestListener<File>() {

      @Override
      public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<File> target, boolean b) {
        Log.d(TAG, "onLoadFailed");
        // A failed download skips notifySaveResult and reports failure with a null path directly.
        listener.onSaveResult(null, false);
        return false;
      }

      @Override
      public boolean onResourceReady(File file, Object o, Target<File> target, DataSource dataSource, boolean b) {
        String path;
        if (isImage) {
          // decodeFile returns null when the file cannot be decoded as an image.
          Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
          path = saveBitmapToStorage(context, bitmap);
        } else {
          path = copyVideoToStorage(file.getAbsolutePath());
          if (!TextUtils.isEmpty(path)) {
            Log.d(TAG, "save video success");
            StorageService.getInstance().publishToGallery(path);
          } else {
            Log.d(TAG, "save video failed");
          }
        }
        notifySaveResult(context, path, listener);
        return false;
      }
    }).submit();

  }

  /**
   * 保存结果通知
   */
  private static void notifySaveResult(Context context, String path, IOnSaveChatMediaResultLsn iOnSaveChatMediaResultLsn) {
    // The path is published to the gallery before the listener hears of success.
    if (!TextUtils.isEmpty(path)) {
      StorageService.getInstance().publishToGallery(path);
      iOnSaveChatMediaResultLsn.onSaveResult(path, true);
    } else {
      iOnSaveChatMediaResultLsn.onSaveResult(null, false);
    }
  }

  public static boolean canSaveMedia(String mediaOriginPath) {
    return false;
  }

  /**
   * 拷贝视频媒体文件到存储
   */
  private static String copyVideoToStorage(String filePath) {
    // On IOException the path becomes null, which notifySaveResult reports as a failure.
    String path = createVideoPath();
    try {
      StorageService.getInstance().copyFile(new File(filePath), new File(path));
    } catch (IOException e) {
      e.printStackTrace();
      path = null;
    }
    return path;
  }

  private static String createVideoPath() {
    // Videos go into the same directory as images; only the .mp4 extension differs.
    String rootDirectory = StorageService.getInstance().createTimestampedName();
    String storageDirectory = StorageService.getInstance().getImageDirectory();
    StorageService.getInstance().createDirectory(storageDirectory);
    // The name includes the current time, so repeated saves target separate files.
    return storageDirectory + "/" + rootDirectory + System.currentTimeMillis() + ".mp4";
  }

  /**
   * 保存Bitmap到存储
   */
  private static String saveBitmapToStorage(Context context, Bitmap bitmap) {
    String rootDirectory = StorageService.getInstance().createTimestampedName();
    String storageDirectory = StorageService.getInstance().getImageDirectory();
    // For example, directory D, timestamped name N and current time 1000 give D/N1000.jpg.
    String path = storageDirectory + "/" + rootDirectory + System.currentTimeMillis() + ".jpg";
    StorageService.getInstance().createDirectory(storageDirectory);
    Log.i(TAG, "save picture begin:%s", path);
    // A false return turns the path into null, so callers report failure.
    boolean saved = BitmapService.getInstance().saveBitmapAs(bitmap, new File(path), Bitmap.CompressFormat.JPEG);
    if (saved) {
      StorageService.getInstance().publishToGallery(path);
    } else {
      Log.e(TAG, "save picture fail:%s", path);
      path = null;
    }
    return path;
  }

  /**
   * Receives the saved path with success true, or null with success false.
   */
  public interface IOnSaveChatMediaResultLsn {
    void onSaveResult(String path, boolean success);
  }

}
