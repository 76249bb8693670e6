/*
 * Chat UI helpers: loading round avatars with Glide, posting toasts to the main thread, and making
 * a view clickable again after a delay.
 */
package com.valdevan.faceim.chat.chatview.chatpage.view.chatmanager;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valdevan.faceim.chat.R;
import com.valdevan.faceim.service.ToastUtil;

public class ChatUiHelper {
    private static final String TAG = "ChatUiHelper";
    /**
     * Glide runs only with a context and a uri that is null or has a non-empty string form; the
     * image is circle-cropped and the default portrait shows if the load fails. Glide is bound to
     * the application context, so the load is not tied to the caller's activity or fragment
     * lifecycle.
     */
    public static void loadAvatar(Context context, ImageView imageView, Object uri) {
        if (context != null && (uri == null || !TextUtils.isEmpty(uri.toString()))) {
            RequestOptions requestOptions = new RequestOptions()
                    .error(R.drawable.global_default_portrait)
                    .circleCrop();
            Glide.with(context.getApplicationContext())
                    .load(uri)
                    .apply(requestOptions)
                    .into(imageView);
            return;
        }
        if (imageView != null) {
            // A load still pending for the view's previous picture is cancelled, so it cannot
            // replace the portrait afterwards.
            Glide.with(imageView.getContext().getApplicationContext()).clear(imageView);
            imageView.setImageResource(R.drawable.global_default_portrait);
        }
    }
    /**
     * 在主线程显示toast
     */
    public static void showToastOnMainThread(final Context context, final String toastTxt){
        if(TextUtils.isEmpty(toastTxt)){
            return;
        }
        // Posting to the context's main looper lets this be called from any thread; context must
        // not be null.
        Handler handler = new Handler(context.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(context, toastTxt);
            }
        });

    }
    /**
     * One second after the call, the runnable sets the view clickable on the handler's thread.
     */
    public static void enableClickDelayed(final View view,Handler handler){
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setClickable(true);
            }
        },1000);
    }
}
