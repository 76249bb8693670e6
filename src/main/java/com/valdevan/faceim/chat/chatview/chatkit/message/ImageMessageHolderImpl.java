/*
 * Holds the list view holders for image messages: one for sent images and one for received images.
 * Both cast their bound content to ImageContent, so binding any other content type throws
 * ClassCastException. The sent holder builds an ImageLoaderArg in buildLoaderArg and starts the
 * load at once. The received holder builds a similar argument in loadImage, which runs from its
 * onMediaClick override, and sizes the view from the thumbnail scaled by densityScale. In both
 * holders resetImage clears and resizes the view and shows a placeholder when the holder is about
 * to show a different content object.
 */
package com.valdevan.faceim.chat.chatview.chatkit.message;

import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.valdevan.faceim.chat.R;
import com.valdevan.faceim.chat.chatview.ImageLoaderArg;
import com.valdevan.faceim.chat.chatview.chatkit.imageloader.ChatImageLoader;
import com.valdevan.faceim.chat.chatview.chatkit.utils.ChatItemDataCalcHelper;
import com.valdevan.faceim.chat.chatview.chatpage.view.chatmanager.ChatCalculateHelper;
import com.valdevan.faceim.chat.chatview.chatpage.view.chatmanager.ChatReportManager;
import com.valdevan.faceim.service.bitmap.BitmapService;
import com.valdevan.faceim.service.im.chat.ChatContent;
import com.valdevan.faceim.service.im.chat.ImageContent;

import java.io.File;

/**
 * Has no state or methods of its own; it only nests the two holder classes.
 */
public class ImageMessageHolderImpl{

    
    public static class ChatImageMessageSendViewHolder extends MediaBaseViewHolder.BaseMediaMessageSendViewHolder {

        private static final String TAG = "BaseMediaMessageSendViewHolder";
        /**
         * Returned by getMessageType; the receive holder uses the positive value 132 in its own
         * field.
         */
        protected int messageType = -132;
        protected ImageView imageView;
        /**
         * Optional view: every use checks it for null, so layouts without R.id.imageOverlay still
         * bind and style.
         */
        protected View imageOverlay;

        @Override
        public void bindData(Object item) {
            // Goes through bindImage, as bindContent does, so both entry points also update the
            // overlay's selected state.
            bindImage((ImageContent) item);
        }

        @Override
        public void bindContent(ChatContent content) {
            bindImage((ImageContent) content);
        }

        @Override
        protected ImageLoaderArg buildLoaderArg(ChatContent item) {
            // Delegates to buildImageLoaderArg, which also starts the load, so calling this has
            // the side effect of loading the image.
            return buildImageLoaderArg((ImageContent) item);
        }

        public ChatImageMessageSendViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.image);
            imageOverlay = itemView.findViewById(R.id.imageOverlay);
        }

        public void bindImage(ImageContent imageEntity) {
            // Calls the base bindContent directly, because this class's bindContent calls
            // bindImage and would recurse.
            super.bindContent(imageEntity);

            if (imageOverlay != null) {
                // Copies the holder's selection state onto the overlay, so a state-based
                // background set in applyStyle can react to it.
                imageOverlay.setSelected(isSelected());
            }
        }

        protected ImageLoaderArg buildImageLoaderArg(final ImageContent imageEntity) {
            // Returns null without loading when the layout has no R.id.image view or no loader has
            // been set.
            if (imageView != null && imageLoader != null) {
                final ImageLoaderArg arg;
                arg = new ImageLoaderArg();
                // Source order is thumbUrl if present, then the local file imgFileName if it
                // exists on disk, then the remote imgFileUrl. For example, an empty thumbUrl and
                // an existing file give url and thumbnailUrl equal to that path, with the memory
                // cache skipped.
                if (TextUtils.isEmpty(imageEntity.thumbUrl)) {
                    if(!TextUtils.isEmpty(imageEntity.imgFileName) && new File(imageEntity.imgFileName).exists()){
                        arg.url = imageEntity.imgFileName;
                        arg.thumbnailUrl = imageEntity.imgFileName;
                        arg.skipMemoryCache = true;
                    }else {
                        arg.url = imageEntity.imgFileUrl;
                        arg.thumbnailUrl = imageEntity.imgFileName;
                        arg.skipMemoryCache = false;
                    }
                    //文件存在 或者可以从服务器下载
                } else {
                    //缩略图存在
                    arg.url = imageEntity.thumbUrl;
                    arg.skipMemoryCache = false;
                    arg.centerCrop = true;
                }
                arg.imageView = imageView;
                arg.placeholderResId = R.drawable.im_img_chatmage_n;
                arg.errorResId = R.drawable.im_img_chatmage_n;
                // Size comes from both the full and the thumbnail dimensions; resetImage makes the
                // same call, so the placeholder and the loaded image get the same size.
                ChatCalculateHelper.ImageSize imageSize = ChatCalculateHelper.getImageSize(imageEntity.imgWidth, imageEntity.imgHeight,
                        imageEntity.thumbWidth, imageEntity.thumbHeight);
                arg.height = imageSize.getHeight();
                arg.width = imageSize.getWidth();
                arg.tag = String.valueOf(imageEntity.sessionId);
                // Runs when the load completes: processDrawable runs first, then updateLoadState
                // gets the cacheble flag. The drawable is shown only when cacheble is true;
                // otherwise a send failure is reported under "pic".
                arg.callBack = (drawable, cacheble, uri) -> {
                    ChatItemDataCalcHelper.processDrawable(context, imageEntity, arg, drawable);
                    updateLoadState(drawable, cacheble);
                    if (cacheble) {
                        imageView.setImageDrawable(drawable);
                    } else {
                        ChatReportManager.reportSendMessageFailed("pic");
                    }
                };
                imageLoader.loadImage(arg);
                return arg;
            }
            return null;
        }

        @Override
        public final void applyStyle(MessagesListStyle messagesListStyle) {
            super.applyStyle(messagesListStyle);
            if (timeText != null) {
                timeText.setTextColor(messagesListStyle.getOutcomingImageTimeTextColor());
                timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, messagesListStyle.getOutcomingImageTimeTextSize());
                timeText.setTypeface(timeText.getTypeface(), messagesListStyle.getOutcomingImageTimeTextStyle());
            }
            if (imageOverlay != null) {
                ViewCompat.setBackground(imageOverlay, messagesListStyle.getOutcomingImageOverlayDrawable());
            }
        }

        @Override
        public int getMessageType() {
            return messageType;
        }

        @Override
        public void resetImage(ChatImageLoader imageLoader, ChatContent chatContent) {
            // Reference comparison: if the holder already holds this exact content object, nothing
            // is reset, so rebinding the same object keeps the current image.
            if(content != chatContent) {
                // Clears the old bitmap, resizes the view to the size buildImageLoaderArg
                // computes, and shows the placeholder until a new load sets a drawable.
                BitmapService.getInstance().clearImage(imageView);
                ImageContent imageEntity = (ImageContent) chatContent;
                ChatCalculateHelper.ImageSize imageSize = ChatCalculateHelper.getImageSize(imageEntity.imgWidth, imageEntity.imgHeight,
                        imageEntity.thumbWidth, imageEntity.thumbHeight);
                ChatCalculateHelper.applyImageSize(imageView, imageSize);
                imageView.setImageResource(R.drawable.im_img_chatmage_n);
            }
        }
    }
    
    public static class ChatImageMessageReceiveViewHolder extends MediaBaseViewHolder.BaseMediaMessageReceiveViewHolder {

        private static final String TAG = "ChatImageMessageReceiveViewHolder";
        protected int messageType = 132;
        protected ImageView imageView;
        protected View imageOverlay;

        @Override
        public void bindData(Object imageEntity) {
            bindImage((ImageContent) imageEntity);
        }

        /**
         * For received images, the image load starts from a media click through loadImage.
         */
        @Override
        protected void onMediaClick(ChatContent content) {
            loadImage((ImageContent)content);
        }

        @Override
        public void bindContent(ChatContent content) {
            bindImage((ImageContent) content);
        }

        public ChatImageMessageReceiveViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.image);
            imageOverlay = itemView.findViewById(R.id.imageOverlay);
        }

        public void bindImage(ImageContent imageEntity) {
            // Uses the same direct base call as the sent holder to avoid recursion through
            // bindContent.
            super.bindContent(imageEntity);

            if (imageOverlay != null) {
                imageOverlay.setSelected(isSelected());
            }
        }

        @Override
        public final void applyStyle(MessagesListStyle messagesListStyle) {
            super.applyStyle(messagesListStyle);
            if (timeText != null) {
                timeText.setTextColor(messagesListStyle.getIncomingImageTimeTextColor());
                timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, messagesListStyle.getIncomingImageTimeTextSize());
                timeText.setTypeface(timeText.getTypeface(), messagesListStyle.getIncomingImageTimeTextStyle());
            }
            if (imageOverlay != null) {
                ViewCompat.setBackground(imageOverlay, messagesListStyle.getIncomingImageOverlayDrawable());
            }
        }
        protected void loadImage(final ImageContent imageEntity) {
            // Does nothing when either the image view or the loader is missing; unlike the sent
            // holder, no argument is returned.
            if (imageView != null && imageLoader != null) {
                final ImageLoaderArg arg = new ImageLoaderArg();
                arg.imageView = imageView;
                arg.placeholderResId = R.drawable.im_img_chatmage_n;
                arg.errorResId = R.drawable.im_img_chatmage_n;
                arg.tag = String.valueOf(imageEntity.sessionId);
                // Same source order as the sent holder, but no thumbnailUrl is set, and only the
                // existing-local-file case sets skipMemoryCache. In every branch, width and height
                // are the thumbnail dimensions.
                if (TextUtils.isEmpty(imageEntity.thumbUrl)) {
                    if (!TextUtils.isEmpty(imageEntity.imgFileName) && new File(imageEntity.imgFileName).exists()) {
                        arg.url = imageEntity.imgFileName;
                        arg.skipMemoryCache = true;
                    } else {
                        arg.url = imageEntity.imgFileUrl;
                    }
                    arg.height = imageEntity.thumbHeight;
                    arg.width = imageEntity.thumbWidth;
                } else {
                    arg.centerCrop = true;
                    arg.url = imageEntity.thumbUrl;
                    arg.height = imageEntity.thumbHeight;
                    arg.width = imageEntity.thumbWidth;
                }
                // The drawable is shown only when cacheble is true and the drawable is non-null;
                // updateMediaState gets just the flag.
                arg.callBack = (drawable, cacheble, uri) -> {
                    ChatItemDataCalcHelper.processDrawable(context, imageEntity, arg, drawable);
                    updateMediaState(cacheble);
                    if (cacheble && drawable != null) {
                        imageView.setImageDrawable(drawable);
                    } else {
                        ChatReportManager.reportSendMessageFailed("pic");
                    }
                };

                // Thumbnail dimensions are scaled by densityScale and applied to the view before
                // the load starts; for example, a 100x80 thumbnail at densityScale 2.0 gives a
                // 200x160 view, and the int cast drops fractions.
                int imgHeight = (int) (arg.height * ChatCalculateHelper.densityScale);
                int imgWidth = (int) (arg.width * ChatCalculateHelper.densityScale);
                ChatCalculateHelper.ImageSize imageSize = new ChatCalculateHelper.ImageSize(imgHeight, imgWidth);
                ChatCalculateHelper.applyImageSize(imageView, imageSize);
                imageLoader.loadImage(arg);
            }
        }

        @Override
        public int getMessageType() {
            return messageType;
        }

        @Override
        public void resetImage(ChatImageLoader imageLoader, ChatContent chatContent) {
            if(content != chatContent) {
                BitmapService.getInstance().clearImage(imageView);
                ImageContent imageEntity = (ImageContent) chatContent;
                // Resizes with the thumbnail height and width as stored, without the densityScale
                // factor that loadImage applies.
                ChatCalculateHelper.ImageSize imageSize = new ChatCalculateHelper.ImageSize(imageEntity.thumbHeight, imageEntity.thumbWidth);
                ChatCalculateHelper.applyImageSize(imageView, imageSize);
                imageView.setImageResource(R.drawable.im_img_chatmage_n);
            }
        }

    }
}
