/*
 * Builds the chat image loader used by the gallery. A bare source goes to the circular portrait
 * helper; a full argument bundle is displayed through Glide into a custom target, and unless ARGB
 * decoding is asked for, a second download of the same URL is saved to a file on the thread pool.
 * With a callback set, a caller can thus receive two results for one request: the drawable, then
 * the saved file's path.
 */
package com.valdevan.faceim.mediagallery.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.valdevan.faceim.service.log.Log;
import com.valdevan.faceim.service.storage.StorageService;
import com.valdevan.faceim.service.threadpool.ThreadPoolService;

import java.io.File;

public class SnapGlideWrap {

    private static final String TAG = "SnapGlideWrap";


    public static ChatImageLoader createLoader(final Context context) {
        return new ChatImageLoader() {
            @Override
            public void loadImage(ImageView imageView, Object data) {
                ChatUiHelper.loadImage(context, imageView, data);
            }

            @Override
            public void loadImage(ImageLoaderArg arg) {
                // The ARGB path decodes at full colour depth, skips the disk cache, and does not
                // save a file copy.
                if (arg.useArgb) {
                    RequestOptions requestOptions = arg.buildOptions()
                            .format(DecodeFormat.PREFER_ARGB_8888)
                            .diskCacheStrategy(DiskCacheStrategy.NONE);
                    Glide.with(context).load(arg.url)
                            .apply(requestOptions).into(new LocalReqCallBack(arg));
                } else {
                    RequestOptions requestOptions = arg.buildOptions();
                    Glide.with(context).load(arg.url)
                            .apply(requestOptions).into(new LocalReqCallBack(arg));
                    // Starts after the display request is queued; the two loads run independently
                    // and neither waits for the other.
                    cacheImage(context, arg);
                }
            }
        };
    }

    private static void cacheImage(final Context context, final ImageLoaderArg arg) {
        String path = arg.filePath;
        final String imagePath;
        // With no target path, a name is built in the temp directory from the mark tag and the
        // current time, such as Mark_abc_IM_ followed by the milliseconds and .jpg.face; a null
        // tag gives Mark_null.
        if (TextUtils.isEmpty(path)) {
            String savePath = StorageService.getInstance().getTempDirectory() + File.separator + "Mark_" + arg.markTag + "_IM_" + System.currentTimeMillis() + ".jpg.face";
            imagePath = savePath;
        } else {
            imagePath = path;
        }
        File imageFile = new File(imagePath);
        // An existing file is kept as is and no download or callback follows; otherwise the image
        // is fetched at original size, since 0 by 0 is passed.
        if (!imageFile.exists()) {
            new File(imagePath);
            DownloadImage download = new DownloadImage(arg.url, context.getApplicationContext(), 0, 0, imagePath, new DownloadImage.ImagedownLoadCallBack() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    Log.d(TAG, "onDownLoadSuccess");
                    // Only the saved file is needed. The bitmap stays Glide's, which may still
                    // hand it out from its cache, so it is not recycled here.
                    if (arg.callback != null) {
                        // The saved path travels in the third argument with a null drawable.
                        arg.callback.onResult(null, true, imagePath);
                    }
                }

                @Override
                public void onFailed() {
                    Log.d(TAG, "onDownLoadFailed");
                }
            });
            ThreadPoolService.getInstance().execute(download);
        }
    }

    public static class LocalReqCallBack extends SimpleTarget<Drawable> {
        private ImageLoaderArg arg;

        LocalReqCallBack(ImageLoaderArg arg) {
            this.arg = arg;
        }

        @Override
        public void onResourceReady(@NonNull Drawable resource, Transition<? super Drawable> transition) {
            // A callback takes over display; only without one is the drawable put into imageView,
            // which then must be non-null.
            if (arg.callback != null) {
                arg.callback.onResult(resource, true, null);
            } else {
                arg.imageView.setImageDrawable(resource);
            }
        }

        @Override
        public void onLoadFailed(Drawable errorDrawable) {
            // A failed load is reported as not local, so the page shows its retry container.
            if (arg.callback != null) {
                arg.callback.onResult(errorDrawable, false, null);
            }
        }
    }

}
