/*
 * Supplies the received and sent view holders for video messages, each showing a cover image, an
 * overlay and a duration label. Both bind by running the base bind, setting the duration text and
 * copying the selected state onto the overlay. Both style the base time text and the overlay from
 * the image settings of MessagesListStyle. Cover loading is where they differ: the received holder
 * loads its cover when the base reports a media click, while the sent holder builds and starts the
 * load from buildLoaderArg. Both prefer an existing local cover file over the remote URL and
 * report other outcomes under "video".
 */
package com.valdevan.faceim.chat.chatview.chatkit.message;

import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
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
import com.valdevan.faceim.service.im.chat.VideoContent;
import com.valdevan.faceim.service.log.Log;

import java.io.File;

class VideoMessageHolderImpl {

    public static class ChatVideoMessageReceiveViewHolder extends MediaBaseViewHolder.BaseMediaMessageReceiveViewHolder {
        protected ImageView coverImage;
        protected View overlayView;
        protected ImageView playButton;

        public ChatVideoMessageReceiveViewHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.image);
            overlayView = itemView.findViewById(R.id.imageOverlay);
            playButton = (ImageView) itemView.findViewById(R.id.videoPlay);
        }

        @Override
        public void bindData(Object message) {
            bindVideo((VideoContent) message);
        }

        /**
         * Overrides the base media-click hook, so the received cover is fetched for the clicked
         * content rather than during bind.
         */
        @Override
        protected void onMediaClick(ChatContent content) {
            loadCover((VideoContent) content);
        }

        @Override
        public void bindContent(ChatContent content) {
            bindVideo((VideoContent) content);
        }

        public void bindVideo(VideoContent videoContent) {
            super.bindContent(videoContent);

            // A zero or negative duration clears the label, so a recycled row never shows the
            // previous video's length.
            if (videoContent.videoTimeLong > 0) {
                int timeS = (int) videoContent.videoTimeLong;
                if (timeS < 1) {
                    timeS = 1;
                }
                this.videoTimeLength.setText(ChatCalculateHelper.formatDuration(timeS));
            } else {
                this.videoTimeLength.setText("");
            }

            if (this.overlayView != null) {
                // Copied on every bind so the overlay reflects this row's selection.
                this.overlayView.setSelected(this.isSelected());
            }

        }

        @Override
        public final void applyStyle(MessagesListStyle messagesListStyle) {
            super.applyStyle(messagesListStyle);
            // The time text takes the image time color, size and style, with unit 0 meaning
            // pixels.
            if (this.timeText != null) {
                this.timeText.setTextColor(messagesListStyle.getImageTimeTextColor());
                this.timeText.setTextSize(0, messagesListStyle.getImageTimeTextSize());
                this.timeText.setTypeface(this.timeText.getTypeface(), messagesListStyle.getImageTimeTextStyle());
            }

            if (this.overlayView != null) {
                ViewCompat.setBackground(this.overlayView, messagesListStyle.getImageOverlayBackground());
            }

        }

        protected void loadCover(VideoContent videoContent){
            // Nothing is loaded when either the view or the loader is absent.
            if (this.coverImage != null && this.imageLoader != null) {
                ImageLoaderArg arg = new ImageLoaderArg();

                // A local cover file that exists is used first and skips the memory cache;
                // otherwise the remote URL is loaded and may come from the memory cache.
                if (!TextUtils.isEmpty(videoContent.coverFileName) && (new File(videoContent.coverFileName)).exists()) {
                    arg.url = videoContent.coverFileName;
                    arg.skipMemoryCache = true;
                } else {
                    arg.url = videoContent.coverFileUrl;
                    arg.skipMemoryCache = false;
                }


                arg.imageView = this.coverImage;
                arg.placeholderResId = R.drawable.im_img_chatmage_n;
                arg.errorResId = R.drawable.im_img_chatmage_n;
                // The requested size is the raw cover dimensions, unlike the sent holder, which
                // passes them through getImageSize.
                arg.width = videoContent.coverWidth;
                arg.height = videoContent.coverHeight;
                // The tag is the session id as text, so 42 becomes "42".
                arg.tag = String.valueOf(videoContent.sessionId);
                arg.callBack = ((bitmap, isCache, message) -> {
                    // processDrawable runs on every result, including a null bitmap, before the
                    // drawable is set.
                    ChatItemDataCalcHelper.processDrawable(super.context,videoContent,arg,bitmap);

                    // The cover is set only when the result is flagged isCache and is non-null;
                    // every other outcome is reported as a failed video.
                    if (isCache && bitmap != null){
                        coverImage.setImageDrawable(bitmap);
                    }else{

                        ChatReportManager.reportSendMessageFailed("video");
                    }
                });

                this.imageLoader.loadImage(arg);
            }
        }

        @Override
        public void resetImage(ChatImageLoader imageLoader, ChatContent chatContent) {
            // Compared by reference, so rebinding the same content object keeps the cover already
            // shown.
            if (this.content != chatContent) {
                BitmapService.getInstance().clearImage(this.coverImage);
                VideoContent videoContent = (VideoContent) chatContent;
                // The view is sized from the thumbnail dimensions scaled by densityScale before
                // the placeholder is shown. For example, 100 by 200 at a scale of 3.0 gives 300 by
                // 600.
                int height = (int) (videoContent.thumbHeight * ChatCalculateHelper.densityScale);
                int width = (int) (videoContent.thumbWidth * ChatCalculateHelper.densityScale);
                ChatCalculateHelper.ImageSize imageSize = new ChatCalculateHelper.ImageSize(height, width);
                ChatCalculateHelper.applyImageSize(this.coverImage, imageSize);
                this.coverImage.setImageResource(R.drawable.im_img_chatmage_n);
            }

        }

        @Override
        public int getMessageType() {
            return 133;
        }
    }

    public static class ChatVideoMessageSendViewHolder extends MediaBaseViewHolder.BaseMediaMessageSendViewHolder {
        private static final String TAG = "ChatVideoMessageSendVie";
        protected ImageView coverImage;
        protected View overlayView;
        protected ImageView playButton;

        public ChatVideoMessageSendViewHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.image);
            overlayView = itemView.findViewById(R.id.imageOverlay);
            playButton = (ImageView) itemView.findViewById(R.id.videoPlay);
        }

        @Override
        public void bindData(Object message) {
            bindVideo((VideoContent) message);
        }

        @Override
        public void bindContent(ChatContent content) {
            bindVideo((VideoContent) content);
        }

        /**
         * The base class gets its loader argument here; building it also starts the load, and null
         * means nothing was loaded.
         */
        @Override
        protected ImageLoaderArg buildLoaderArg(ChatContent chatContent) {
            VideoContent videoContent = (VideoContent) chatContent;
            return this.buildCoverLoaderArg(videoContent);
        }

        public void bindVideo(VideoContent videoContent) {
            super.bindContent(videoContent);
            // Duration text is shown only when positive, with values that cast below 1 shown as
            // 1. Otherwise the text is cleared.
            if (videoContent.videoTimeLong > 0) {
                int timeS = (int) videoContent.videoTimeLong;
                if (timeS < 1) {
                    timeS = 1;
                }
                this.videoTimeLength.setText(ChatCalculateHelper.formatDuration(timeS));
            } else {
                this.videoTimeLength.setText("");
            }

            if (this.overlayView != null) {
                this.overlayView.setSelected(this.isSelected());
            }

        }

        @Override
        public final void applyStyle(MessagesListStyle messagesListStyle) {
            super.applyStyle(messagesListStyle);
            if (this.timeText != null) {
                this.timeText.setTextColor(messagesListStyle.getImageTimeTextColor());
                this.timeText.setTextSize(0, messagesListStyle.getImageTimeTextSize());
                this.timeText.setTypeface(this.timeText.getTypeface(), messagesListStyle.getImageTimeTextStyle());
            }

            if (this.overlayView != null) {
                ViewCompat.setBackground(this.overlayView, messagesListStyle.getImageOverlayBackground());
            }

        }

        protected ImageLoaderArg buildCoverLoaderArg(VideoContent videoContent){
            // Loads only when the view and loader exist and both cover dimensions are positive;
            // otherwise it returns null.
            if (this.coverImage != null && this.imageLoader != null && videoContent.coverHeight > 0 && videoContent.coverWidth > 0) {
                ImageLoaderArg arg = new ImageLoaderArg();

                arg.skipMemoryCache = false;
                // thumbnailUrl is always the local cover path, even when that file is absent and
                // the remote URL is loaded.
                arg.thumbnailUrl = videoContent.coverFileName;
                if (!TextUtils.isEmpty(videoContent.coverFileName) && (new File(videoContent.coverFileName)).exists()) {
                    arg.url = videoContent.coverFileName;
                    arg.skipMemoryCache = true;
                }else{
                    arg.url = videoContent.coverFileUrl;
                }

                arg.imageView = this.coverImage;
                arg.placeholderResId = R.drawable.im_img_chatmage_n;
                arg.errorResId = R.drawable.im_img_chatmage_n;
                // The load size comes from getImageSize over the cover and thumbnail dimensions,
                // the same size resetImage applies to the view.
                ChatCalculateHelper.ImageSize loadSize = ChatCalculateHelper.getImageSize(videoContent.coverWidth, videoContent.coverHeight, videoContent.thumbWidth, videoContent.thumbHeight);
                arg.width = loadSize.getWidth();
                arg.height = loadSize.getHeight();
                arg.tag = String.valueOf(videoContent.sessionId);
                arg.callBack = ((bitmap, isCache, message) -> {
                    ChatItemDataCalcHelper.processDrawable(super.context, videoContent, arg, bitmap);

                    if (isCache && bitmap != null){
                        coverImage.setImageDrawable(bitmap);
                    }else{
                        ChatReportManager.reportSendMessageFailed("video");
                    }
                });

                Log.d(TAG,"local path = " + videoContent.coverFileName  + ", net url =  " + videoContent.coverFileUrl );
                this.imageLoader.loadImage(arg);
                // The argument that started the load is returned, so the caller and the callback
                // above share the same object.
                return arg;
            } else {
                return null;
            }
        }

        @Override
        public void resetImage(ChatImageLoader imageLoader, ChatContent chatContent) {
            VideoContent videoContent = (VideoContent) chatContent;
            // Only positive cover dimensions reset the view; otherwise the previous image and size
            // stay. Unlike the received holder, there is no same-content check.
            if (videoContent.coverWidth > 0 && videoContent.coverHeight > 0) {
                BitmapService.getInstance().clearImage(this.coverImage);
                ChatCalculateHelper.ImageSize loadSize = ChatCalculateHelper.getImageSize(videoContent.coverWidth, videoContent.coverHeight, videoContent.thumbWidth, videoContent.thumbHeight);
                ChatCalculateHelper.applyImageSize(this.coverImage, loadSize);
                this.coverImage.setImageResource(R.drawable.im_img_chatmage_n);
            }

        }

        @Override
        public int getMessageType() {
            // Negative of 133, marking the sent side.
            return -133;
        }
    }
}
