/*
 * Fetches an image through Glide as a bitmap, writes it to a file via the storage service, and
 * reports the outcome on the main thread. Because it blocks on Glide's future, run is meant for a
 * worker thread; the handler bound to the main looper at construction carries the result back.
 */
package com.valdevan.faceim.mediagallery.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.valdevan.faceim.service.storage.StorageService;

public class DownloadImage implements Runnable {

    private String url;
    private Context context;
    private int width, height;
    private String savePath;
    private ImagedownLoadCallBack callback;
    private Handler mHandler;

    public interface ImagedownLoadCallBack {
        void onSuccess(Bitmap bitmap);

        void onFailed();
    }

    public DownloadImage(final String url, Context context, int width, int height, final String savePath,
                         ImagedownLoadCallBack callback) {
        super();
        this.url = url;
        this.context = context;
        this.width = width;
        this.height = height;
        this.savePath = savePath;
        this.callback = callback;
        this.mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void run() {
        boolean isSaveSuccess = false;
        Bitmap bitmap = null;
        try {
            // Integer.MIN_VALUE makes Glide keep the original size
            if (width == 0)
                width = Integer.MIN_VALUE;
            if (height == 0)
                height = Integer.MIN_VALUE;
            // get() blocks until Glide finishes decoding; a load failure surfaces as an exception
            // caught below, leaving bitmap null.
            bitmap = Glide.with(context).asBitmap().load(url)
                    .submit(width, height).get();
            if (bitmap != null) {
                isSaveSuccess = StorageService.getInstance().saveBitmap(bitmap, savePath);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            // Success needs a non-null, unrecycled bitmap that was also saved; anything else,
            // including an exception, ends in onFailed.
            if (bitmap == null || !isSaveSuccess || bitmap.isRecycled()) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailed();
                    }
                });
            } else {
                // Copied into a final local so the posted runnable can capture it.
                final Bitmap result = bitmap;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(result);
                    }
                });
            }
        }
    }
}
