/*
 * Base holders for chat rows that carry media, one for sent and one for received messages, each
 * built on the matching holder in MessageBaseViewHolder. Binding runs the parent binding first,
 * may show a loading spinner, then calls a subclass hook: buildLoaderArg for sent rows,
 * onMediaClick for received rows. The reload area's click calls the same hook again for the same
 * message. Subclasses report the outcome through updateLoadState or updateMediaState, which hide
 * the spinner and show or hide the reload area. Sent rows also get a helper that crops a bitmap to
 * a target size.
 */
package com.valdevan.faceim.chat.chatview.chatkit.message;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valdevan.faceim.chat.R;
import com.valdevan.faceim.chat.chatview.ImageLoaderArg;
import com.valdevan.faceim.chat.chatview.chatpage.view.chatmanager.ChatCalculateHelper;
import com.valdevan.faceim.service.im.chat.ChatContent;

class MediaBaseViewHolder {

    public static abstract class BaseMediaMessageSendViewHolder<MESSAGE extends ChatContent> extends
            MessageBaseViewHolder.BaseMessageSendViewHolder {
        /**
         * Looked up once per inflated row; each is null when the layout lacks its id, which
         * bindContent checks but updateLoadState does not.
         */
        protected View exceptionContainer;
        protected ProgressBar loadingProgress;
        protected View reloadContainer;

        @Override
        public void bindData(Object item) {
            bindContent((MESSAGE) (ChatContent) item);
        }

        BaseMediaMessageSendViewHolder(View itemView) {
            super(itemView);
            exceptionContainer = (View) itemView.findViewById(R.id.chat_media_exception_container);
            loadingProgress = (ProgressBar) itemView
                    .findViewById(R.id.chat_media_loading_progressbar);
            reloadContainer = (View) itemView.findViewById(R.id.chat_media_reload_container);
        }

        @Override
        public void bindContent(ChatContent content) {
            super.bindContent((MESSAGE) content);
            final MESSAGE message = (MESSAGE) content;
            ImageLoaderArg ilArg = buildLoaderArg(message);
            // The spinner is shown only when the subclass returns an argument that does not skip
            // the memory cache; otherwise its visibility stays as the previous bind left it.
            if (loadingProgress != null && ilArg != null) {
                if (!ilArg.skipMemoryCache) {
                    loadingProgress.setVisibility(View.VISIBLE);
                }
            }

            if (reloadContainer != null) {
                // The listener captures the message from this bind and calls buildLoaderArg for it
                // again; the returned argument is not kept.
                reloadContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        buildLoaderArg((MESSAGE) message);
                    }
                });
            }
        }

        protected abstract ImageLoaderArg buildLoaderArg(MESSAGE message);


        @Override
        public void applyStyle(MessagesListStyle style) {
            super.applyStyle(style);
        }

        /**
         * Requires loadingProgress and reloadContainer to exist. The spinner is always hidden, and
         * the reload area shows on failure or on success without a drawable; for example, success
         * true with a null drawable still shows it.
         */
        protected void updateLoadState(Drawable drawable, boolean success) {
            loadingProgress.setVisibility(View.GONE);

            if (!success) {
                reloadContainer.setVisibility(View.VISIBLE);
            } else {
                if (drawable == null) {
                    reloadContainer.setVisibility(View.VISIBLE);
                } else {
                    reloadContainer.setVisibility(View.GONE);
                }
            }
        }

        /**
         * use ThumbnailUtils extracting Thumbnail
         *
         * @param bitmap    source bitmap
         * @param sizeLimit target thumbnail size
         * @return a thumbnail cropped to the given size
         */
        protected Bitmap createThumbnail(Bitmap bitmap, ChatCalculateHelper.ImageSize sizeLimit) {
            // ThumbnailUtils.extractThumbnail scales the source to cover the target and
            // centre-crops the rest, so a 400x300 bitmap with a 200x200 limit yields a 200x200
            // crop of its middle.
            int bitWidth = sizeLimit.getWidth();
            int bitHeight = sizeLimit.getHeight();

            if (bitmap.getHeight() < bitmap.getWidth()) {
                return ThumbnailUtils.extractThumbnail(bitmap, bitWidth, bitHeight);
            } else {
                return ThumbnailUtils.extractThumbnail(bitmap, bitWidth, bitHeight);
            }
        }
    }

    public static abstract class BaseMediaMessageReceiveViewHolder<MESSAGE extends ChatContent>
            extends MessageBaseViewHolder.BaseMessageReceiveViewHolder {
        /**
         * videoPlayIcon and videoTimeLength are null in layouts without those ids.
         */
        protected View exceptionContainer;
        protected ProgressBar loadingProgress;
        protected ImageView videoPlayIcon;
        protected View reloadContainer;
        protected TextView videoTimeLength;

        @Override
        public void bindData(Object item) {
            bindContent((MESSAGE) (ChatContent) item);
        }

        BaseMediaMessageReceiveViewHolder(View itemView) {
            super(itemView);
            exceptionContainer = (View) itemView.findViewById(R.id.chat_media_exception_container);
            loadingProgress = (ProgressBar) itemView
                    .findViewById(R.id.chat_media_loading_progressbar);
            reloadContainer = (View) itemView.findViewById(R.id.chat_media_reload_container);
            videoPlayIcon = (ImageView) itemView.findViewById(R.id.videoPlay);
            videoTimeLength = (TextView) itemView.findViewById(R.id.chat_video_time_length);
        }

        @Override
        public void bindContent(final ChatContent content) {
            super.bindContent((MESSAGE) content);
            // Shown on every bind; within this class only updateMediaState hides it again.
            if (loadingProgress != null) {
                loadingProgress.setVisibility(View.VISIBLE);
            }

            // The hook runs straight away on each bind, and the reload area's click runs it again
            // for the same content.
            onMediaClick((MESSAGE) content);


            if (reloadContainer != null) {
                reloadContainer.setOnClickListener((v) -> {
                    onMediaClick((MESSAGE) content);
                });
            }
        }

        protected abstract void onMediaClick(MESSAGE content);

        @Override
        public void applyStyle(MessagesListStyle style) {
            super.applyStyle(style);
        }

        /**
         * Requires loadingProgress and reloadContainer. Failure hides the play icon and shows the
         * reload area; success only hides the reload area and leaves the play icon's visibility as
         * it was.
         */
        protected void updateMediaState(boolean success) {
            loadingProgress.setVisibility(View.GONE);
            if (!success) {
                if (videoPlayIcon != null) {
                    videoPlayIcon.setVisibility(View.GONE);
                }
                reloadContainer.setVisibility(View.VISIBLE);
            } else {
                reloadContainer.setVisibility(View.GONE);
            }
        }

    }


}
