/*
 * Glide-backed image loading for the chat page. createImageLoader returns a ChatImageLoader bound
 * to one activity. displayImage hands avatars to ChatUiHelper.loadAvatar. loadImage builds a Glide
 * request from the ImageLoaderArg and reports the result to the arg's callback, or puts it into
 * the arg's image view when there is no callback.
 */
package com.valdevan.faceim.chat.chatview.chatkit.utils.glide;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.valdevan.faceim.chat.chatview.ImageLoaderArg;
import com.valdevan.faceim.chat.chatview.chatkit.imageloader.ChatImageLoader;
import com.valdevan.faceim.chat.chatview.chatpage.view.chatmanager.ChatUiHelper;

/**
 * Glide-backed loader for the chat page: avatars straight into their view, message pictures
 * through the argument's callback.
 */
public final class ChatGlideWrap {

    private ChatGlideWrap() {
    }

    public static ChatImageLoader createImageLoader(final Activity activity) {
        return new ChatImageLoader() {
            @Override
            public void displayImage(ImageView imageView, Object imageId) {
                // The imageId is passed on unchanged, so its type is whatever loadAvatar accepts.
                ChatUiHelper.loadAvatar(activity, imageView, imageId);
            }

            @Override
            public void loadImage(final ImageLoaderArg arg) {
                // A finishing activity or a null url is reported as a failure right away, with a
                // null drawable, and no Glide request is started.
                if (activity.isFinishing() || arg.url == null) {
                    if (arg.callBack != null) {
                        arg.callBack.onLoadComplete(null, false, arg.url);
                    }
                    return;
                }
                RequestBuilder<Drawable> builder = Glide.with(activity).load(arg.url).apply(arg.buildRequestOptions());
                // These options are applied after the arg's own options, so they add to what
                // buildRequestOptions set.
                if (arg.skipMemoryCache) {
                    builder = builder.apply(new com.bumptech.glide.request.RequestOptions().skipMemoryCache(true));
                }
                if (arg.centerCrop) {
                    builder = builder.apply(new com.bumptech.glide.request.RequestOptions().centerCrop());
                }
                // A SimpleTarget is used so the drawable can go to the callback rather than
                // straight into a view. The callback, when set, takes precedence over imageView.
                builder.into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        if (arg.callBack != null) {
                            arg.callBack.onLoadComplete(resource, true, arg.url);
                        } else if (arg.imageView != null) {
                            arg.imageView.setImageDrawable(resource);
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // errorDrawable may be null, and it is forwarded unchanged to the callback
                        // or the view.
                        if (arg.callBack != null) {
                            arg.callBack.onLoadComplete(errorDrawable, false, arg.url);
                        } else if (arg.imageView != null) {
                            arg.imageView.setImageDrawable(errorDrawable);
                        }
                    }
                });
            }
        };
    }
}
