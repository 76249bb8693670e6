/*
 * Holds the two view holders for system rows in the chat list: a plain notice and a
 * friend-verification card, both reporting message type 134. Each routes bindData and bindContent
 * to one typed bind method, which runs the base bindContent first and then fills its own views.
 * Content of the wrong type fails with a ClassCastException at the cast. A notice with sub-content
 * gets a tappable, tinted tail that opens the notice's chat session.
 */
package com.valdevan.faceim.chat.chatview.chatkit.message;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.valdevan.faceim.chat.R;
import com.valdevan.faceim.chat.chatview.chatkit.view.NoLineClickSpan;
import com.valdevan.faceim.chat.widget.SystemFriendVerificationView;
import com.valdevan.faceim.service.chat.ChatService;
import com.valdevan.faceim.service.im.chat.ChatContent;
import com.valdevan.faceim.service.im.chat.NoticeContent;
import com.valdevan.faceim.service.im.chat.NoticeVerificationContent;

class SystemMessageHolderImpl {

    public static class SystemMessageViewHolder extends MessageBaseViewHolder.BaseMessageViewHolder implements IViewHolder.DefaultMessageViewHolder {
        protected TextView messageText;

        public SystemMessageViewHolder(View itemView) {
            super(itemView);
            messageText = (TextView) itemView.findViewById(R.id.messageText);
        }

        /**
         * Takes text style, autolink mask and link color from the incoming-side settings of the
         * style.
         */
        @Override
        public void applyStyle(MessagesListStyle messagesListStyle) {
            super.applyStyle(messagesListStyle);

            if(messageText != null) {
                messageText.setTypeface(messageText.getTypeface(), messagesListStyle.getIncomingTextStyle());
                messageText.setAutoLinkMask(messagesListStyle.getTextAutoLinkMask());
                messageText.setLinkTextColor(messagesListStyle.getIncomingTextLinkColor());
            }

        }

        @Override
        public void bindData(Object message) {
            bindNotice((NoticeContent) message);
        }

        @Override
        public void bindContent(ChatContent content) {
            bindNotice((NoticeContent) content);
        }

        public void bindNotice(NoticeContent noticeContent) {
            super.bindContent(noticeContent);

            if(messageText != null) {
                // The plain content is set first and is what remains shown when subContent is
                // empty.
                messageText.setText(noticeContent.content);
                if (!TextUtils.isEmpty(noticeContent.subContent)) {
                    String text = noticeContent.content + " " + noticeContent.subContent;
                    SpannableStringBuilder spannable = new SpannableStringBuilder(text);
                    // The span starts at content's length, so it also covers the separating space.
                    // For example, "abc" plus "de" gives "abc de" with the span over 3 to 6.
                    int start = noticeContent.content.length();
                    int end = text.length();
                    spannable.setSpan(new NoLineClickSpan() {
                        @Override
                        public void onClick(View widget) {
                            // Opens the notice's own chat session with request code 7, using the
                            // holder's context.
                            ChatService.getInstance().openChatFromContextForResult((Context) SystemMessageViewHolder.this.context, noticeContent.getChatSession().sessionId, 7);
                        }
                    }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorPrimary1)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // LinkMovementMethod is what routes taps on the text to the clickable span;
                    // without it onClick is never called.
                    messageText.setMovementMethod(LinkMovementMethod.getInstance());
                    messageText.setText(spannable);
                }
            }
        }

        @Override
        public int getMessageType() {
            // Same type number as the verification holder, so the type alone does not tell the two
            // apart.
            return 134;
        }
    }

    public static class SystemFriendVerificationViewHolder extends MessageBaseViewHolder.BaseMessageViewHolder implements IViewHolder.DefaultMessageViewHolder {
        SystemFriendVerificationView verificationView;

        public SystemFriendVerificationViewHolder(View itemView) {
            super(itemView);
            verificationView = (SystemFriendVerificationView) itemView.findViewById(R.id.system_friend_verification_view);
        }

        @Override
        public void applyStyle(MessagesListStyle messagesListStyle) {
            super.applyStyle(messagesListStyle);
        }

        @Override
        public void bindData(Object message) {
            bindVerification((NoticeVerificationContent) message);
        }

        @Override
        public void bindContent(ChatContent content) {
            bindVerification((NoticeVerificationContent) content);
        }

        public void bindVerification(NoticeVerificationContent content) {
            super.bindContent(content);
            // The holder's image loader and date formatter are passed to the view on every bind,
            // before bind(content) runs.
            verificationView.setImageLoader(imageLoader);
            verificationView.setDataFormatter(dateFormatter);
            verificationView.bind(content);
        }

        @Override
        public int getMessageType() {
            return 134;
        }
    }
}
