/*
 * Shows a friend-verification notice card with two avatars, two names, a message and a confirm
 * button, and handles a tap on that button. bind copies a NoticeVerificationContent into the views
 * and gives the button one of two states based on the content's verification flag: its inflated
 * default look with the click handler attached, or a confirmed look with no handler. A tap sends a
 * respond-to-request call to the relation service. On success it sends a chat notice and marks the
 * content verified and saved; certain server error codes instead show a toast, and expired or
 * invalid requests are marked verified only locally. setImageLoader must be called before bind,
 * while setDataFormatter is optional and changes how times are shown.
 */
package com.valdevan.faceim.chat.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valdevan.faceim.chat.R;
import com.valdevan.faceim.chat.chatview.chatkit.imageloader.ChatImageLoader;
import com.valdevan.faceim.chat.chatview.chatkit.utils.DateFormatter;
import com.valdevan.faceim.context.async.BaseSubscriber;
import com.valdevan.faceim.service.context.ContextService;
import com.valdevan.faceim.service.im.ImService;
import com.valdevan.faceim.service.im.chat.Chat;
import com.valdevan.faceim.service.im.chat.NoticeContent;
import com.valdevan.faceim.service.im.chat.NoticeVerificationContent;
import com.valdevan.faceim.service.im.user.RequestUser;
import com.valdevan.faceim.service.im.user.User;
import com.valdevan.faceim.service.log.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SystemFriendVerificationView extends FrameLayout {
    private static final String TAG = "SystemFriendVerificatio";
    /**
     * Server codes matched in onServerError; each one selects a different toast and decides
     * whether the card is marked verified.
     */
    private static final int ERROR_TOO_MANY_FRIENDS = 11550;
    private static final int ERROR_REQUEST_EXPIRED = 11105;
    private static final int ERROR_REQUEST_INVALID = 11101;
    private ImageView unregisteredAvatar;
    private ImageView registeredAvatar;
    private TextView messageText;
    private TextView registeredName;
    private TextView unregisteredName;
    private TextView timeText;
    private TextView sureButton;
    /**
     * Optional; when it is null, showTime falls back to a fixed date pattern.
     */
    private DateFormatter.ChatDataFormatter dateFormatter;

    private ChatImageLoader imageLoader;
    /**
     * Used for resources, for inflation and as the context passed to the subscribers.
     */
    private Context context;

    /**
     * The message currently bound. The click handler reads it and markVerified updates it, so bind
     * must run before the button can be tapped.
     */
    private NoticeVerificationContent verificationContent;

    /**
     * One listener instance, created once and reattached by bind whenever an unverified message is
     * bound.
     */
    private View.OnClickListener sureClickListener;
    /**
     * The default look is captured right after inflation so bind can restore it when a view that
     * showed a confirmed card is rebound to an unconfirmed one.
     */
    private CharSequence sureDefaultText;
    private ColorStateList sureDefaultColors;

    public SystemFriendVerificationView(@NonNull Context context) {
        this(context, null);
    }

    public SystemFriendVerificationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SystemFriendVerificationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflating with this view as the parent makes the layout's views children of this frame.
        View content = inflate(context, R.layout.chat_friend_assist_message, this);
        registeredAvatar = content.findViewById(R.id.register_avatar);
        registeredName = content.findViewById(R.id.register_name);
        unregisteredAvatar = content.findViewById(R.id.unregister_avatar);
        unregisteredName = content.findViewById(R.id.unregister_name);
        messageText = findViewById(R.id.verification_message);
        sureButton = findViewById(R.id.btn_sure_identity);
        timeText = findViewById(R.id.messageTimeText);
        sureDefaultText = sureButton.getText();
        sureDefaultColors = sureButton.getTextColors();
        sureClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is built from the bound content's request id and the registered
                // user's uid; the source and action values are passed as fixed numbers.
                RequestUser requestUser = new RequestUser();
                requestUser.setId(verificationContent.requestId);
                requestUser.setSource(6);
                requestUser.setUid(verificationContent.registeredUid);
                requestUser.setAction(1);
                ImService.getInstance().getRelationService().respondToRequest(requestUser,
                        1).subscribe(new BaseSubscriber(context) {
                    @Override
                    public void onNext(Object o) {
                        // The result is cast to User, so the respond call is expected to emit a
                        // User on success.
                        onRequestAccepted((User) o);
                    }

                    public void onRequestAccepted(User user) {
                        super.onNext(user);
                        NoticeContent content = new NoticeContent(context.getResources().getString(R.string.chat_friend), "");
                        // Creates a single chat between the registered user and the uid returned
                        // in the response, so the notice goes to that conversation.
                        content.setChat(Chat.createSingle(verificationContent.registeredUid, user.getUid()));
                        ImService.getInstance().getChatModelService().sendMessage(content).subscribe(new BaseSubscriber<Object>(context) {
                            @Override
                            public void onNext(Object o) {
                                super.onNext(o);
                                // The card is marked verified and saved only after the notice has
                                // been sent; if the send never reaches onNext, the button stays
                                // tappable.
                                markVerified(true);
                            }
                        });
                    }

                    @Override
                    public void onServerError(int i, int serverCode) {
                        // For too many friends, only a toast is shown and the card stays
                        // unconfirmed, so it can be tapped again later.
                        if (serverCode == ERROR_TOO_MANY_FRIENDS) {
                            Toast.makeText(ContextService.getApplication(), R.string.friend_too_much, Toast.LENGTH_SHORT)
                                    .show();
                        } else if (serverCode == ERROR_REQUEST_EXPIRED
                                || serverCode == ERROR_REQUEST_INVALID) {
                            // For expired or invalid requests, the card is shown as confirmed so
                            // it cannot be tapped again, but netOpt false means the flag is not
                            // saved through saveMessage.
                            markVerified(false);
                            Toast.makeText(ContextService.getApplication(),
                                    R.string.friend_past_due, Toast.LENGTH_SHORT).show();
                        } else {
                            // Any other code goes to the base subscriber's default handling.
                            super.onServerError(i, serverCode);
                        }
                    }
                });
            }
        };
        sureButton.setOnClickListener(sureClickListener);
    }

    /**
     * netOpt decides whether the flag is also saved through saveMessage. Removing the listener
     * stops a second request from this card.
     */
    private void markVerified(boolean netOpt) {
        // The flag is set on the bound object itself, so a later bind of the same content shows
        // the confirmed look.
        verificationContent.verification = true;
        if (netOpt) {
            ImService.getInstance().getChatModelService().saveMessage(verificationContent);
        }
        sureButton.setText(context.getResources().getString(R.string.chat_account_card_sure));
        sureButton.setTextColor(context.getResources().getColor(R.color.chat_system_card_button));
        sureButton.setOnClickListener(null);
    }

    public void bind(NoticeVerificationContent message) {
        verificationContent = message;
        // Both branches set the text, color and listener, so a recycled view never keeps the
        // button state of the previous message.
        if (verificationContent.verification) {
            sureButton.setText(context.getResources().getString(R.string.chat_account_card_sure));
            sureButton.setTextColor(context.getResources().getColor(R.color.chat_system_card_button));
            sureButton.setOnClickListener(null);
        } else {
            sureButton.setText(sureDefaultText);
            sureButton.setTextColor(sureDefaultColors);
            sureButton.setOnClickListener(sureClickListener);
        }
        registeredName.setText(message.registeredName);
        // An empty or null unregistered name falls back to a default string resource.
        unregisteredName.setText(TextUtils.isEmpty(message.unregisterName) ?
                context.getResources().getString(R.string.chat_account_card_slave_default_name)
                : message.unregisterName);
        // The string resource is a format pattern that takes message.content as its argument.
        String realAssistMessage = String.format(context.getString(R.string.friend_assist_message), message.content);
        messageText.setText(realAssistMessage);
        // imageLoader is used without a null check, so setImageLoader must be called first.
        imageLoader.displayImage(registeredAvatar, message.registeredUrl);
        imageLoader.displayImage(unregisteredAvatar, message.unregisterUrl);

    }

    private void showTime(final NoticeVerificationContent message) {
        Log.d(TAG, "mMessage.showTimeLine = " + message.getChat().timeLine);
        long messageDateTime = message.getChat().serverTime;
        // When there is no positive server time, the method returns without touching timeText, so
        // its visibility stays as it was.
        if (messageDateTime <= 0) {
            return;
        }
        if (message.getChat().timeLine) {
            timeText.setVisibility(View.VISIBLE);
            Date messageSendTime = new Date(messageDateTime);
            // This fixed pattern is the fallback text used when no formatter is set or the
            // formatter returns an empty string.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            String dataTime = sdf.format(messageSendTime);
            Log.d(TAG, "message format dataTime = %s", dataTime);

            String formatTime = null;
            if (null != dateFormatter) {
                formatTime = dateFormatter.format(messageSendTime);
            }
            // Wraps the chosen text in dashes, producing "- text -".
            timeText.setText(String.format("- %1s -", TextUtils.isEmpty(formatTime) ?
                    dataTime : formatTime));
        } else {
            // The time view is hidden entirely when the chat's timeLine flag is off.
            timeText.setVisibility(View.GONE);
        }
    }

    public void setImageLoader(ChatImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setDataFormatter(DateFormatter.ChatDataFormatter chatDataFormatter) {
        dateFormatter = chatDataFormatter;
    }
}
