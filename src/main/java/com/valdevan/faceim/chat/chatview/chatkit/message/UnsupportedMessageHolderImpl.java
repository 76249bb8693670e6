/*
 * Provides holders for messages of a kind this client cannot display, one for received rows and
 * one for sent rows. Whatever content they are bound to, each runs the base bind, mirrors the
 * holder's selected state onto the chat content container and shows the fixed
 * UNSUPPORTED_MESSAGE_HINT text. Styling follows the incoming or outgoing settings of
 * MessagesListStyle and ends by passing the TextView to the base setupLinkTouch. The received
 * holder reports type 135 and the sent one -135.
 */
package com.valdevan.faceim.chat.chatview.chatkit.message;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdevan.faceim.chat.R;
import com.valdevan.faceim.service.im.chat.ChatContent;

public class UnsupportedMessageHolderImpl {
    /**
     * Shown verbatim in place of the content; these holders' own code never reads the content's
     * fields.
     */
    public final static String UNSUPPORTED_MESSAGE_HINT = "[未知消息类型]app版本过低，请更新至最新版本";

    public static class InComingUnsupportedMessageReceiveViewHolder extends MessageBaseViewHolder.BaseMessageReceiveViewHolder {
        protected ViewGroup contentContainer2;
        protected TextView messageText;
        protected View contentView;


        public InComingUnsupportedMessageReceiveViewHolder(View itemView) {
            super(itemView);
            // Looks up chat_content_container itself and keeps it in a separate field, so the
            // selection and padding below act on that view.
            contentContainer2 = (ViewGroup) itemView.findViewById(R.id.chat_content_container);
            messageText = (TextView) itemView.findViewById(R.id.messageText);
        }

        @Override
        public void bindData(Object message) {
            // Accepts any ChatContent rather than one subtype, so every content type can reach the
            // hint.
            bindContent((ChatContent) message);
        }


        @Override
        public void bindContent(ChatContent content) {
            super.bindContent(content);
            if (this.contentContainer2 != null) {
                // Copied on every bind, so a recycled view never keeps the selection state of its
                // previous message.
                this.contentContainer2.setSelected(this.isSelected());
            }

            if (this.messageText != null) {
                this.messageText.setText(UNSUPPORTED_MESSAGE_HINT);
            }

        }

        @Override
        public void applyStyle(MessagesListStyle messagesListStyle) {
            super.applyStyle(messagesListStyle);
            if (this.contentContainer2 != null) {
                this.contentContainer2.setPadding(messagesListStyle.getIncomingBubblePaddingLeft(),
                        messagesListStyle.getIncomingBubblePaddingTop(), messagesListStyle.getIncomingBubblePaddingRight(), messagesListStyle.getIncomingBubblePaddingBottom());
            }

            if (this.messageText != null) {
                this.messageText.setTextColor(messagesListStyle.getIncomingTextColor());
                // Unit 0 means the style's size is used as raw pixels.
                this.messageText.setTextSize(0, messagesListStyle.getIncomingTextSize());
                this.messageText.setTypeface(this.messageText.getTypeface(), messagesListStyle.getIncomingTextStyle());
                this.messageText.setAutoLinkMask(messagesListStyle.getTextAutoLinkMask());
                this.messageText.setLinkTextColor(messagesListStyle.getIncomingTextLinkColor());
                // Runs last, after the mask and link color are set on the same TextView.
                this.setupLinkTouch(this.messageText);
            }

        }

        @Override
        public int getMessageType() {
            return 135;
        }
    }


    public static class UnsupportedMessageSendViewHolder extends MessageBaseViewHolder.BaseMessageSendViewHolder {
        protected ViewGroup contentContainer3;
        protected TextView messageText;
        public UnsupportedMessageSendViewHolder(View itemView) {
            super(itemView);
            // Same container id as the received holder, kept in its own field.
            contentContainer3 = (ViewGroup) itemView.findViewById(R.id.chat_content_container);
            messageText = (TextView) itemView.findViewById(R.id.messageText);
        }

        @Override
        public void bindData(Object message) {
            bindContent((ChatContent) message);
        }

        @Override
        public void bindContent(ChatContent content) {
            super.bindContent(content);
            if (this.contentContainer3 != null) {
                this.contentContainer3.setSelected(this.isSelected());
            }
            if (this.messageText != null) {
                this.messageText.setText(UNSUPPORTED_MESSAGE_HINT);
            }
        }


        /**
         * Final, so subclasses cannot change the outgoing styling.
         */
        @Override
        public final void applyStyle(MessagesListStyle messagesListStyle) {
            super.applyStyle(messagesListStyle);
            if (this.contentContainer3 != null) {
                this.contentContainer3.setPadding(messagesListStyle.getOutcomingBubblePaddingLeft(),
                        messagesListStyle.getOutcomingBubblePaddingTop(), messagesListStyle.getOutcomingBubblePaddingRight(), messagesListStyle.getOutcomingBubblePaddingBottom());
            }

            if (this.messageText != null) {
                this.messageText.setTextColor(messagesListStyle.getOutcomingTextColor());
                this.messageText.setTextSize(0, messagesListStyle.getOutcomingTextSize());
                this.messageText.setTypeface(this.messageText.getTypeface(), messagesListStyle.getOutcomingTextStyle());
                this.messageText.setAutoLinkMask(messagesListStyle.getTextAutoLinkMask());
                this.messageText.setLinkTextColor(messagesListStyle.getOutcomingTextLinkColor());
                this.setupLinkTouch(this.messageText);
            }
        }

        @Override
        public int getMessageType() {
            // Negative of 135, marking the sent side.
            return -135;
        }
    }
}
