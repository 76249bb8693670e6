/*
 * Provides the incoming and outgoing view holders for text messages. Both route bindData and
 * bindContent to bindText, which runs the base bind and then renders the text with emoji images
 * through EmojLoader, sized from the TextView's current text size. Their applyStyle methods differ
 * only in which side of MessagesListStyle they read: bubble padding, text color, size, style and
 * link color. The received holder reports type 131 and the sent one -131.
 */
package com.valdevan.faceim.chat.chatview.chatkit.message;

import android.view.View;
import android.widget.TextView;

import com.valdevan.faceim.chat.R;
import com.valdevan.faceim.libemoj.loader.EmojLoader;
import com.valdevan.faceim.service.im.chat.ChatContent;
import com.valdevan.faceim.service.im.chat.TextContent;

public class TextMessageHolderImpl {

    public static class TextMessageReceiveViewHolder extends MessageBaseViewHolder.BaseMessageReceiveViewHolder {
        protected TextView messageText;

        public TextMessageReceiveViewHolder(View itemView) {
            super(itemView);
            messageText = (TextView) itemView.findViewById(R.id.messageText);
        }

        @Override
        public void bindData(Object message) {
            bindText((TextContent) message);
        }

        @Override
        public void bindContent(ChatContent content) {
            bindText((TextContent) content);
        }

        public void bindText(TextContent textContent) {
            super.bindContent(textContent);
            if(messageText != null) {
                // getTextSize is in pixels; the int cast drops the fraction, so 42.5 becomes 42,
                // and that is the emoji size passed on.
                messageText.setText(EmojLoader.toFaceText(context, textContent.content, (int) messageText.getTextSize()));
            }
        }

        @Override
        public void applyStyle(MessagesListStyle messagesListStyle) {
            super.applyStyle(messagesListStyle);

            // Padding is applied to the base holder's content container, not to the TextView.
            if(contentContainer != null) {
                contentContainer.setPadding(messagesListStyle.getIncomingBubblePaddingLeft(),
                        messagesListStyle.getIncomingBubblePaddingTop(),
                        messagesListStyle.getIncomingBubblePaddingRight(),
                        messagesListStyle.getIncomingBubblePaddingBottom());
            }

            if(messageText != null) {
                messageText.setTextColor(messagesListStyle.getIncomingTextColor());
                // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the style's size is taken as raw
                // pixels.
                messageText.setTextSize(0, messagesListStyle.getIncomingTextSize());
                messageText.setTypeface(messageText.getTypeface(), messagesListStyle.getIncomingTextStyle());
                // The autolink mask is shared by both directions; only the link color differs.
                messageText.setAutoLinkMask(messagesListStyle.getTextAutoLinkMask());
                messageText.setLinkTextColor(messagesListStyle.getIncomingTextLinkColor());
            }
        }


        @Override
        public int getMessageType() {
            return 131;
        }
    }

    public static class TextMessageSendViewHolder extends MessageBaseViewHolder.BaseMessageSendViewHolder {
        protected TextView messageText;



        public TextMessageSendViewHolder(View itemView) {
            super(itemView);
            messageText = (TextView) itemView.findViewById(R.id.messageText);
        }

        @Override
        public void bindData(Object message) {
            bindText((TextContent) message);
        }

        @Override
        public void bindContent(ChatContent content) {
            bindText((TextContent) content);
        }

        public void bindText(TextContent textContent) {
            super.bindContent(textContent);

            if(messageText != null) {
                messageText.setText(EmojLoader.toFaceText(context, textContent.content, (int) messageText.getTextSize()));
            }


        }

        /**
         * Declared final, so subclasses cannot replace the outgoing styling.
         */
        @Override
        public final void applyStyle(MessagesListStyle messagesListStyle) {
            super.applyStyle(messagesListStyle);
            if(contentContainer != null) {
                contentContainer.setPadding(messagesListStyle.getOutcomingBubblePaddingLeft(),
                        messagesListStyle.getOutcomingBubblePaddingTop(),
                        messagesListStyle.getOutcomingBubblePaddingRight(),
                        messagesListStyle.getOutcomingBubblePaddingBottom());
            }

            if(messageText != null) {
                messageText.setTextColor(messagesListStyle.getOutcomingTextColor());
                // Also raw pixels, here from the outgoing size.
                messageText.setTextSize(0, messagesListStyle.getOutcomingTextSize());
                messageText.setTypeface(messageText.getTypeface(), messagesListStyle.getOutcomingTextStyle());
                messageText.setAutoLinkMask(messagesListStyle.getTextAutoLinkMask());
                messageText.setLinkTextColor(messagesListStyle.getOutcomingTextLinkColor());
            }

        }

        @Override
        public int getMessageType() {
            // Negative of the received holder's 131, pairing the two directions of text rows.
            return -131;
        }
    }
}
