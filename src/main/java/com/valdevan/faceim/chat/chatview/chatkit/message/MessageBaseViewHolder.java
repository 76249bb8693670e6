/*
 * Base view holders for chat message rows. A common base draws an optional time line above a
 * message, and received and sent variants add avatars and, for sent rows, a sending or failed
 * indicator. MessageHolders sets imageLoader, dateFormatter and selected on a holder before
 * calling bindData, so bindContent can read them in the same pass. bindData casts the item and
 * routes it to bindContent, and each subclass calls super first so the time line is drawn before
 * its own views. Received rows look up the sender's avatar through the user service, while sent
 * rows use the logged-in user's avatar.
 */
package com.valdevan.faceim.chat.chatview.chatkit.message;

import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valdevan.faceim.chat.R;
import com.valdevan.faceim.chat.chatview.chatkit.ViewHolder;
import com.valdevan.faceim.chat.chatview.chatkit.imageloader.ChatImageLoader;
import com.valdevan.faceim.chat.chatview.chatkit.utils.DateFormatter;
import com.valdevan.faceim.service.im.ImService;
import com.valdevan.faceim.service.im.chat.ChatContent;
import com.valdevan.faceim.service.im.user.User;
import com.valdevan.faceim.service.log.Log;
import com.valdevan.faceim.service.login.LoginApiService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class MessageBaseViewHolder {

    public static abstract class BaseMessageViewHolder<MESSAGE extends ChatContent> extends
            ViewHolder implements IViewHolder.DefaultMessageViewHolder {
        private static final String TAG = "BaseMessageViewHolder";
        /**
         * Injected by MessageHolders.bindHolder before each bind; when null, avatars are hidden
         * instead of loaded.
         */
        protected ChatImageLoader imageLoader;

        TextView timeLineView;
        ChatContent content;
        View contentContainer;
        /**
         * Also injected per bind; when null, or when it returns empty text, the time line falls
         * back to a fixed pattern.
         */
        DateFormatter.ChatDataFormatter dateFormatter;
        String dateTemplate;
        /**
         * Written by bindHolder and read through isSelected.
         */
        boolean selected;
        View itemView;

        BaseMessageViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            contentContainer = itemView.findViewById(R.id.messageContentContainer);
            timeLineView = (TextView) itemView.findViewById(R.id.time_line);
        }

        @Override
        public void bindWithImageLoader(ChatImageLoader imageLoader, Object item) {
            // Routes to resetImage, which only clears the time line and ignores both arguments.
            resetImage(imageLoader, (ChatContent) item);
        }

        @Override
        public void bindData(Object item) {
            bindContent((MESSAGE) (ChatContent) item);
        }

        boolean isSelected() {
            return selected;
        }

        void setupLinkTouch(TextView textView) {
            textView.setLinksClickable(false);
            textView.setMovementMethod(new LinkMovementMethod() {
                @Override
                public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
                    // this block (TextView DrawableClickable) is to override Spannable.ClickableSpan onClick event
                    // and have parent recycler view item receive onClick event (instead of disabling isLongClickable for TextView)
                    boolean call = false;
                    // isSelectionMode is a static flag shared by all rows; while it is set, link
                    // spans get no touch and call stays false.
                    if (!MessagesListAdapter.isSelectionMode) {
                        call = super.onTouchEvent(widget, buffer, event);
                    }

                    // Every touch also goes to the row view, so row clicks and long clicks keep
                    // working over linked text.
                    itemView.onTouchEvent(event);
                    return call;
                }
            });
        }


        public void resetImage(ChatImageLoader imageLoader, ChatContent content) {
            if (timeLineView == null) {
                return;
            }
            timeLineView.setVisibility(View.GONE);
            timeLineView.setText("");
        }

        @Override
        public void applyStyle(MessagesListStyle style) {
            if (timeLineView != null) {
                // Only holders that have a time line view store a template.
                dateTemplate = style.getDateHeaderFormat();
                dateTemplate = dateTemplate == null ? DateFormatter.Template.STRING_DAY_MONTH_YEAR.get() : dateTemplate;
            }
        }

        public void bindContent(final MESSAGE content) {
            // Stored before the time line check, so rows without a time line view still keep their
            // content.
            this.content = content;

            // serverTime is passed to Date, which reads it as epoch milliseconds.
            long serTime = content.getChat().serverTime;

            if (timeLineView == null) {
                return;
            }

            /** set timeline */
            if (this.content.getChat().timeLine) {
                timeLineView.setVisibility(View.VISIBLE);
                Date dateTime = new Date(serTime);
                // This fixed pattern gives the fallback text, which is also logged.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                String dataString = format.format(dateTime);
                Log.d(TAG, "message format dataTime = %s", dataString);
                // The injected formatter's text wins when non-empty; otherwise the fixed-pattern
                // text is used.
                String dateStr = dateFormatter == null ? null : dateFormatter.format(dateTime);
                dateStr = TextUtils.isEmpty(dateStr) ? dataString : dateStr;

                // %1s only sets a minimum width of one, so the text appears unchanged between
                // dashes; for example, Yesterday becomes - Yesterday -.
                timeLineView.setText(String.format("- %1s -", dateStr));
            } else {
                timeLineView.setVisibility(View.GONE);
            }
        }

    }

    public static abstract class BaseMessageReceiveViewHolder<MESSAGE extends ChatContent> extends
            BaseMessageViewHolder {
        /**
         * Either view is null when the layout lacks its id.
         */
        protected TextView timeText;
        ImageView avatarView;


        BaseMessageReceiveViewHolder(View itemView) {
            super(itemView);

            timeText = (TextView) itemView.findViewById(R.id.messageTime);
            avatarView = (ImageView) itemView.findViewById(R.id.messageUserAvatar);

        }

        @Override
        public void bindData(Object item) {
            bindContent((MESSAGE) (ChatContent) item);
        }

        @Override
        public void bindContent(ChatContent content) {
            super.bindContent((MESSAGE) content);

            // An unknown sender or an empty avatar URL returns early, leaving the avatar view
            // without an image. A load still pending for the row's previous message is cancelled
            // too, so it cannot land here afterwards.
            if (avatarView != null) {
                Glide.with(avatarView.getContext().getApplicationContext()).clear(avatarView);
                avatarView.setImageDrawable(null);
                long sendId = content.getChat().getSendUid();
                ImService imService = ImService.getInstance();
                User user = imService.getUserService().getUser(sendId);
                if (user == null) {
                    return;
                }
                String icon = user.getAvtUrl();
                if (TextUtils.isEmpty(icon)) {
                    return;
                }
                // With no loader injected the avatar is hidden; otherwise it is shown and loaded
                // from the URL.
                avatarView.setVisibility(imageLoader != null ? View.VISIBLE : View.GONE);
                if (imageLoader != null) {
                    imageLoader.displayImage(avatarView, icon);
                }
            }
        }

        @Override
        public void applyStyle(MessagesListStyle style) {
            if (avatarView != null) {
                avatarView.getLayoutParams().width = style.getIncomingAvatarWidth();
                avatarView.getLayoutParams().height = style.getIncomingAvatarHeight();
            }
        }
    }

    /**
     * subclass   ChatImageMessageSendViewHolder; ChatVideoMessageSendViewHolder; TextMessageSendViewHolder ...
     *
     */
    public static abstract class BaseMessageSendViewHolder<MESSAGE extends ChatContent> extends
            BaseMessageViewHolder implements IViewHolder.DefaultMessageViewHolder {
        private static final String TAG = "BaseMessageSendViewHolder";
        protected TextView timeText;
        ImageView avatarView;
        ProgressBar sendingProgress;
        ImageView sendFailView;
        View stateView;
        protected TextView videoTimeLength;

        BaseMessageSendViewHolder(View itemView) {
            super(itemView);
            timeText = (TextView) itemView.findViewById(R.id.messageTime);
            avatarView = (ImageView) itemView.findViewById(R.id.messageUserAvatar);
            stateView = itemView.findViewById(R.id.messageState);
            sendFailView = (ImageView) itemView.findViewById(R.id.messageSendFail);
            sendingProgress = (ProgressBar) itemView.findViewById(R.id.chatPBSending);
            videoTimeLength = (TextView) itemView.findViewById(R.id.chat_video_time_length);


        }

        @Override
        public void bindData(Object item) {
            bindContent((MESSAGE) (ChatContent) item);
        }

        @Override
        public void bindContent(ChatContent content) {
            super.bindContent((MESSAGE) content);
            // Past this point updateSendState requires stateView, sendingProgress and sendFailView
            // in every send layout.
            if (content == null) {
                return;
            }
            updateSendState((MESSAGE) content);

            if (timeText != null) {
                // Cleared on each bind so a recycled row shows no earlier time.
                timeText.setText("");
            }
            if (avatarView != null) {
                // Sent rows show the logged-in user's avatar rather than one looked up from the
                // message; with no user, the avatar view is left as the previous bind set it.
                User user = LoginApiService.getInstance().getCurrentUser();
                if (user != null) {
                    String avatar = user.getAvtUrl();
                    Log.e(TAG, "user info is empty!");
                    // Visibility follows the loader's presence, so an empty avatar URL leaves the
                    // view visible without loading a new image.
                    avatarView.setVisibility(imageLoader != null ? View.VISIBLE : View.GONE);
                    if (imageLoader != null && !TextUtils.isEmpty(avatar)) {
                        imageLoader.displayImage(avatarView, avatar);
                    }
                }

            }
        }

        // send states: 1-3 sending, 4 sent, 5 failed
        private void updateSendState(MESSAGE message) {
            int sendState = message.getChat().sendState;
            if (sendState == 4) {
                stateView.setVisibility(View.GONE);
            } else {
                stateView.setVisibility(View.VISIBLE);
            }
            // For example, state 2 shows the spinner and hides the fail icon, state 5 does the
            // reverse, and state 4 hides both along with the state container.
            if (sendState > 0 && sendState < 4) {
                sendingProgress.setVisibility(View.VISIBLE);
                sendFailView.setVisibility(View.GONE);
            } else if (sendState == 5) {
                sendingProgress.setVisibility(View.GONE);
                sendFailView.setVisibility(View.VISIBLE);
            } else if (sendState == 4) {
                sendingProgress.setVisibility(View.GONE);
                sendFailView.setVisibility(View.GONE);
                stateView.setVisibility(View.GONE);

            } else {
                // Any other value, such as 0 or 6, is only logged, so the spinner and fail icon
                // keep whatever visibility the recycled row last had while stateView stays
                // visible.
                Log.e(TAG, "error send state!!!");
            }
        }

        @Override
        public void applyStyle(MessagesListStyle style) {
            if (avatarView != null) {
                // Sent rows take the style's outgoing avatar size.
                avatarView.getLayoutParams().width = style.getOutcomingAvatarWidth();
                avatarView.getLayoutParams().height = style.getOutcomingAvatarHeight();
            }
        }


    }


}
