/*
 * Static helpers for chat screens: one loads an image as a circle through Glide with a default
 * portrait fallback, the other shows a toast on the main thread.
 */
package com.valdevan.faceim.mediagallery.imageloader;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valdevan.faceim.mediagallery.R;
import com.valdevan.faceim.service.ToastUtil;

public class ChatUiHelper {
    private static final String TAG = "ChatUiHelper";

    public static void loadImage(Context ctx, ImageView imageView, Object data) {
        // A missing context, or a source whose text form is empty, shows the default portrait
        // directly and skips Glide; a null source is passed on to Glide.
        if (ctx == null || (data != null && TextUtils.isEmpty(data.toString()))) {
            if (imageView != null) {
                imageView.setImageResource(R.drawable.global_default_portrait);
            }
            return;
        }
        RequestOptions requestOptions = new RequestOptions().error(R.drawable.global_default_portrait).circleCrop();
        Glide
                .with(ctx.getApplicationContext())
                .load(data)
                .apply(requestOptions)
                .into(imageView);


    }

    public static void showToast(final Context context, final String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // Posting to the main looper lets callers on any thread show the toast.
        Handler handler=new Handler(context.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(context,msg);
            }
        });
    }
}
