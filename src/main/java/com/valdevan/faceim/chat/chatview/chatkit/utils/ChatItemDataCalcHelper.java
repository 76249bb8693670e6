package com.valdevan.faceim.chat.chatview.chatkit.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.valdevan.faceim.chat.chatview.ImageLoaderArg;
import com.valdevan.faceim.service.im.chat.ChatContent;
import com.valdevan.faceim.service.im.chat.ImageContent;
import com.valdevan.faceim.service.im.chat.VideoContent;

import java.util.Date;

/**
 * Small data helpers for the chat rows.
 */
public final class ChatItemDataCalcHelper {

    private ChatItemDataCalcHelper() {
    }

    /** Session times are epoch milliseconds. */
    public static Date toDate(long time) {
        return new Date(time);
    }

    /**
     * Records the size of a loaded picture on a message that does not know it yet, so the bubble
     * keeps that size on the next bind.
     */
    public static void processDrawable(Context context, ChatContent content, ImageLoaderArg arg, Drawable drawable) {
        if (drawable == null || content == null) {
            return;
        }
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        if (content instanceof ImageContent) {
            ImageContent image = (ImageContent) content;
            if (image.imgWidth <= 0 || image.imgHeight <= 0) {
                image.imgWidth = width;
                image.imgHeight = height;
            }
        } else if (content instanceof VideoContent) {
            VideoContent video = (VideoContent) content;
            if (video.coverWidth <= 0 || video.coverHeight <= 0) {
                video.coverWidth = width;
                video.coverHeight = height;
            }
        }
    }
}
