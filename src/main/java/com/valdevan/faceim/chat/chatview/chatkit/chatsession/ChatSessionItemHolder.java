package com.valdevan.faceim.chat.chatview.chatkit.chatsession;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdevan.faceim.chat.R;
import com.valdevan.faceim.chat.chatview.chatkit.imageloader.ChatImageLoader;
import com.valdevan.faceim.chat.chatview.chatkit.utils.ChatItemDataCalcHelper;
import com.valdevan.faceim.chat.chatview.chatkit.utils.DateFormatter;
import com.valdevan.faceim.service.im.chat.Chat;
import com.valdevan.faceim.service.im.chat.ChatContent;
import com.valdevan.faceim.service.im.chat.ChatSession;
import com.valdevan.faceim.service.im.chat.ImageContent;
import com.valdevan.faceim.service.im.chat.NoticeContent;
import com.valdevan.faceim.service.im.chat.TextContent;
import com.valdevan.faceim.service.im.chat.VideoContent;
import com.valdevan.faceim.style.BubbleView;

import java.util.Date;

public class ChatSessionItemHolder<SESSION extends ChatSession> extends BaseSessionViewHolder {

    private static final String TAG = ChatSessionItemHolder.class.getSimpleName();

    protected ViewGroup container;
    private TextView nameView;
    private TextView lastMessageView;
    private TextView dateView;
    private TextView sendStateView;
    private BubbleView unreadBubble;
    private ImageView lastMessageAvatar;
    private ImageView avatar;
    private ViewGroup dividerContainer;
    private ImageView relationIcon;
    private TextView relationText;
    protected ViewGroup rootLayout;
    protected View divider;


    private ChatSessionListStyle listStyle;

    @Override
    public void bindWithImageLoader(ChatImageLoader imageLoader, Object data) {
        bindWithLoader(imageLoader, (SESSION) data);
    }

    @Override
    public void bindData(Object data) {
        bindSession((SESSION) data);
    }

    public ChatSessionItemHolder(View itemView) {
        super(itemView);
        rootLayout = (ViewGroup) itemView.findViewById(R.id.sessionRootLayout);
        container = (ViewGroup) itemView.findViewById(R.id.sessionContainer);
        nameView = (TextView) itemView.findViewById(R.id.sessionName);
        dateView = (TextView) itemView.findViewById(R.id.sessionDate);
        lastMessageView = (TextView) itemView.findViewById(R.id.sessionLastMessage);
        unreadBubble = (BubbleView) itemView.findViewById(R.id.sessionUnreadBubble);
        lastMessageAvatar = (ImageView) itemView.findViewById(R.id.sessionLastMessageUserAvatar);
        avatar = (ImageView) itemView.findViewById(R.id.sessionAvatar);
        dividerContainer = (ViewGroup) itemView.findViewById(R.id.sessionDividerContainer);
        divider = itemView.findViewById(R.id.sessionDivider);
        sendStateView = (TextView) itemView.findViewById(R.id.sessionSendState);
        relationIcon = (ImageView) itemView.findViewById(R.id.sessionRelationIcon);
        relationText = (TextView) itemView.findViewById(R.id.sessionRelationText);

    }

    @Override
    public int getMessageType() {
        return 0;
    }

    private void applyStyleSizes() {
        if (listStyle != null) {
            if (nameView != null) {
                nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, listStyle.getSessionTitleTextSize());
            }
            if (lastMessageView != null) {
                lastMessageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, listStyle.getSessionMessageTextSize());
            }

            if (dateView != null) {
                dateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, listStyle.getSessionDateSize());
            }
            if (divider != null) {
                divider.setBackgroundColor(listStyle.getSessionDividerColor());
            }
            if (dividerContainer != null) {
                dividerContainer.setPadding(listStyle.getSessionDividerLeftPadding(), 0, listStyle.getSessionDividerRightPadding(), 0);
            }
            if (avatar != null) {
                avatar.getLayoutParams().width = listStyle.getSessionAvatarWidth();
                avatar.getLayoutParams().height = listStyle.getSessionAvatarHeight();
            }
            if (lastMessageAvatar != null) {
                lastMessageAvatar.getLayoutParams().width = listStyle.getSessionMessageAvatarWidth();
                lastMessageAvatar.getLayoutParams().height = listStyle.getSessionMessageAvatarHeight();
            }
            unreadBubble.setVisibility(View.VISIBLE);

        }
    }

    private void applyStyleColors() {
        if (listStyle != null) {
            if (rootLayout != null) {
                rootLayout.setBackgroundColor(listStyle.getSessionItemBackground());
            }
            if (nameView != null) {
                nameView.setTextColor(listStyle.getSessionTitleTextColor());
                nameView.setTypeface(Typeface.DEFAULT, listStyle.getSessionTitleTextStyle());
            }
            if (dateView != null) {
                dateView.setTextColor(listStyle.getSessionDateColor());
                dateView.setTypeface(Typeface.DEFAULT, listStyle.getSessionDateStyle());
            }
            if (lastMessageView != null) {
                lastMessageView.setTextColor(listStyle.getSessionMessageTextColor());
                lastMessageView.setTypeface(Typeface.DEFAULT, listStyle.getSessionMessageTextStyle());
            }
        }
    }

    public void bindWithLoader(ChatImageLoader imageLoader, SESSION session) {

    }

    public void bindSession(SESSION session) {

        applyStyleColors();

        resetViews();

        bindName(session);

        loadAvatar(session);

        bindDate(session);

        bindUnread(session);

        bindLastMessage(session);

        // -250 is the merged system notice session
        if (session.sessionId == -250L) {
            avatar.setImageResource(R.drawable.message_notice);
            ChatContent chatContent = session.getChatContent();
            lastMessageView.setText(context.getResources().getString(R.string.system_account_merge_last_message_default));
            nameView.setText("系统通知");
        }

        setClickListeners(session);
    }

    /**
     * 加载头像
     * @param session
     */
    private void loadAvatar(final SESSION session) {
        if (imageLoader != null && session.sessionId != -250L) {
            String avatarUrl = session.user == null ? "" : session.user.getAvtUrl();
            imageLoader.displayImage(avatar, avatarUrl);
        }
    }

    private void bindName(SESSION session) {
        String name = session.user == null ? "" : session.user.getNickName();
        nameView.setText(name);
    }

    private void setClickListeners(final SESSION session) {
       container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onClick(session);
                }

                if (viewClickListener != null) {
                    viewClickListener.onViewClick(view, session);
                }
            }
        });

        container.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (longClickListener != null) {
                    longClickListener.onLongClick(session);
                }

                if (viewLongClickListener != null) {
                    viewLongClickListener.onViewLongClick(view, session);
                }
                return longClickListener != null || viewLongClickListener != null;
            }
        });
    }

    private void bindUnread(SESSION session) {
        int unreadCount = session.unreadCount;
        unreadBubble.setText(String.valueOf(unreadCount));
        unreadBubble.setVisibility(listStyle.isUnreadBubbleEnabled() && unreadCount > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    private void bindLastMessage(SESSION session) {

        final ChatContent chatContent = session.getChatContent();

        if (chatContent != null && imageLoader != null) {
            bindSendState(chatContent);

            bindLastMessageContent(session);

            lastMessageAvatar.setVisibility(View.GONE);
        }
    }

    /**
     * 直接获取时间
     * @param session
     */
    private void bindDate(SESSION session) {
        long time = session.time;
        if (time > 0) {
            Date date = new Date(time);
            String formatDate = null;

            if (dateFormatter != null) {
                formatDate = (dateFormatter.format(ChatItemDataCalcHelper.toDate(session.time)));
            }
            dateView.setText(formatDate == null ? formatTime(date) : formatDate);
        } else {
            dateView.setText("");
        }
    }

    private void bindSendState(ChatContent chatContent) {
        String sendStateText = sendStateText(chatContent);
        if (TextUtils.isEmpty(sendStateText)) {
            sendStateView.setVisibility(View.GONE);
        } else {
            sendStateView.setVisibility(View.VISIBLE);
            sendStateView.setText(sendStateText);
        }
    }

    private String sendStateText(ChatContent chatContent) {
        Chat chat = chatContent.getChat();
        String sendStateText;
        int sendState = chat.sendState;
        if (sendState == 5) {
            sendStateText = "[发送失败]";
        } else if (sendState > 0 && sendState <= 3) {
            sendStateText = "[发送中]";
        } else {
            sendStateText = "";
        }
        return sendStateText;
    }

    private void resetViews() {
        nameView.setText("");
        lastMessageAvatar.setBackground(null);
        unreadBubble.setText("");
        unreadBubble.setVisibility(View.INVISIBLE);
        lastMessageView.setText("");
        dateView.setText("");
        lastMessageAvatar.setVisibility(View.GONE);
        sendStateView.setVisibility(View.GONE);

    }

    /** 加载最近一条消息内容*/
    private void bindLastMessageContent(SESSION session) {
        ChatContent chatContent = session.getChatContent();
        lastMessageView.setText("");
        if (null == chatContent.getChat() || TextUtils.isEmpty(chatContent.getChat().msgSubType)) {
            return;
        }
          String chatType = chatContent.getChat().msgSubType;
        switch (chatType) {
            case "CHAT_SINGLE_TEXT":
                TextContent textContent = (TextContent) chatContent;
                    lastMessageView.setText(TextUtils.isEmpty(textContent.content)?"[文字消息]":textContent.content);
                lastMessageAvatar.setVisibility(View.GONE);
                break;
            case "CHAT_SINGLE_IMG":
                ImageContent imgContent = (ImageContent) chatContent;
                lastMessageView.setText(TextUtils.isEmpty(imgContent.text)?"[图片消息]":imgContent.text);
            break;
            case "CHAT_SINGLE_VIDEO":
                VideoContent videoContent = (VideoContent)chatContent;
                lastMessageView.setText(TextUtils.isEmpty(videoContent.text)?"[视频消息]":videoContent.text);
                break;
            case "CHAT_NOTICE_MSG":
                NoticeContent noticeContent = (NoticeContent)chatContent;
                lastMessageView.setText(noticeContent.content);
                break;

            default:
                lastMessageView.setText("[未知消息类型]app版本过低，请更新至最新版本");
        }
    }


    /** 返回会话列表图标*/
    private Object getMessageIcon(ChatContent chatContent) {
        Object iconResId = null;
        switch (chatContent.getChat().msgSubType) {
            case "CHAT_SINGLE_IMG":
                iconResId = R.drawable.im_ic_picture_n;
                break;
            case "CHAT_SINGLE_VIDEO":
                iconResId = R.drawable.im_session_video_icon;
                break;
            case "CHAT_SINGLE_TEXT":
                break;
        }
        return iconResId;
    }

    private String formatTime(Date date) {
        return DateFormatter.format(date, DateFormatter.Template.TIME);
    }

    protected ChatSessionListStyle getListStyle() {
        return listStyle;
    }

    public void setListStyle(ChatSessionListStyle chatSessionListStyle) {
        this.listStyle = chatSessionListStyle;
        applyStyleSizes();
    }

}
