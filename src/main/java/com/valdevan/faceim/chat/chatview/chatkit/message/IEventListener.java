package com.valdevan.faceim.chat.chatview.chatkit.message;

import android.view.View;

import com.valdevan.faceim.service.im.chat.ChatContent;

/**
 * Holds the callback interfaces used by the message list; it declares no methods of its own.
 */
public interface IEventListener {

    /**
     * Interface definition for a callback to be invoked when avatar is clicked in the message item.
     * Use, when {@link IViewHolder.DefaultMessageViewHolder}.
     */
    public interface OnIncomingAvatarClickListener<MESSAGE extends ChatContent> {

        /**
         * Receives the message whose incoming avatar was tapped.
         */
        public void onIncomingAvatarClick(MESSAGE message);
    }

    /**
     * Interface definition for a callback to be invoked when avatar is clicked in the message item.
     * Use, when {@link IViewHolder.DefaultMessageViewHolder}.
     */
    public interface OnOutcomingAvatarClickListener<MESSAGE extends ChatContent> {

        /**
         * Receives the message whose outcoming avatar was tapped.
         */
        public void onOutcomingAvatarClick(MESSAGE message);
    }


    /**
     * Interface definition for a callback to be invoked when message item is clicked.
     */
    public interface OnMessageClickListener<MESSAGE extends ChatContent> {

        /**
         * Fires when user clicks on message item.
         *
         * @param view    clicked view
         * @param message instance, which was clicked.
         */
        public void onMessageClick(View view, MESSAGE message);
    }

    /**
     * Interface definition for a callback to be invoked when message item is clicked.
     */
    public interface OnMessageViewClickListener<MESSAGE extends ChatContent> {

        /**
         * Fires when user clicks on message item.
         *
         * @param view message view instance, which was clicked.
         */
        public void onMessageViewClick(View view, MESSAGE message);
    }

    /**
     * Interface definition for a callback to be invoked when message item is long clicked.
     */
    public interface OnMessageLongClickListener<MESSAGE extends ChatContent> {

        /**
         * Fires when user long clicks on message item.
         *
         * @param message instance, which was long clicked.
         */
        public void onMessageLongClick(MESSAGE message);
    }

    /**
     * Interface definition for a callback to be invoked when message item is long clicked.
     */
    public interface OnMessageViewLongClickListener<MESSAGE extends ChatContent> {

        /**
         * Fires when user long clicks on message item.
         *
         * @param view    instance, which was long clicked.
         * @param message instance, which was long clicked.
         */
        public void onMessageViewLongClick(View view, MESSAGE message);
    }

    /**
     * Interface definition for a callback to be invoked when message item is failed to send.
     */
    public interface OnMessageSendFailureListener<MESSAGE extends ChatContent> {

        /**
         * Fires when message item is failed to send.
         *
         * @param message instance, which was failed to send.
         */
        void onMessageSendFailure(MESSAGE message);
    }

    /**
     * Interface definition for a callback to be invoked when list meets end.
     */
    public interface OnLoadMoreListener {

        /**
         * Fires when user scrolled to the end of List.
         */
        public void onLoadMore(int page, int totalItemCount);
    }

    /**
     * Interface definition for a callback to be invoked when selection changes.
     */
    public interface SelectionListener {

        /**
         * Fires when selection changes.
         *
         * @param count count of selected items.
         */
        public void onSelectionChanged(int count);
    }

    /**
     * Turns a message into the text shown for it. Implementations choose what to show for each
     * content type.
     */
    public interface Formatter<MESSAGE> {
        /**
         * Returns the display text for content.
         */
        String format(MESSAGE content);
    }
}
