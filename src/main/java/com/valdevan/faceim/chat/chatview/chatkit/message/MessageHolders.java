/*
 * Maps each chat message to a signed view type, builds the matching holder for that type and binds
 * data into it. getItemViewType looks up msgSubType in typeNameMap, falls back to 135 for unknown
 * names and negates the result for the user's own messages. createViewHolder finds that key in
 * holderConfigs, inflates the layout and constructs the holder class by reflection, applying the
 * style once. bindHolder then copies the selection flag, image loader, date formatter and stored
 * click listeners onto message holders before calling bindData. The listeners and formatter held
 * here reach holders only at bind time.
 */
package com.valdevan.faceim.chat.chatview.chatkit.message;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valdevan.faceim.chat.R;
import com.valdevan.faceim.chat.chatview.chatkit.ViewHolder;
import com.valdevan.faceim.chat.chatview.chatkit.imageloader.ChatImageLoader;
import com.valdevan.faceim.chat.chatview.chatkit.utils.DateFormatter;
import com.valdevan.faceim.service.im.chat.ChatContent;
import com.valdevan.faceim.service.log.Log;

import java.lang.reflect.Constructor;
import java.util.HashMap;

import junit.framework.Assert;

/*
  Class intended for adding custom view(ViewHolder) for incoming/outcoming messages in dialogs and messages
 */
public class MessageHolders {
    private static final String TAG = "MessageHolders";
    /**
     * Keyed by signed view type: a positive key is a received row and its negation the matching
     * sent row.
     */
    private SparseArray<HolderConfig> holderConfigs;
    /**
     * Maps msgSubType strings to positive base view types; sub types not listed have no entry.
     */
    private HashMap<String, Integer> typeNameMap;
    private View.OnClickListener messageClickListener;
    private View.OnLongClickListener messageLongClickListener;
    private View.OnClickListener sendFailClickListener;
    private View.OnClickListener sendAvatarClickListener;
    private View.OnClickListener receiveAvatarClickListener;
    private DateFormatter.ChatDataFormatter dateFormatter;
    private Context mContext;

    public MessageHolders() {
        holderConfigs = new SparseArray<>();
        typeNameMap = new HashMap<>();
        initHolderConfigs();
    }

    // positive view types are received messages, negative ones are sent messages
    private void initHolderConfigs() {
        HolderConfig textReceive = new HolderConfig<>(TextMessageHolderImpl.TextMessageReceiveViewHolder.class, R.layout.item_chat_text_message_receive);
        HolderConfig textSend = new HolderConfig<>(TextMessageHolderImpl.TextMessageSendViewHolder.class, R.layout.item_chat_text_message_send);
        // Each message kind uses a base code and its negation, for example 131 for received text
        // and -131 for sent text.
        holderConfigs.put(131, textReceive);
        holderConfigs.put(-131, textSend);

        HolderConfig imageReceive = new HolderConfig<>(ImageMessageHolderImpl.ChatImageMessageReceiveViewHolder.class, R.layout.item_chat_image_message_receive);
        HolderConfig imageSend = new HolderConfig<>(ImageMessageHolderImpl.ChatImageMessageSendViewHolder.class, R.layout.item_chat_image_message_send);
        holderConfigs.put(132, imageReceive);
        holderConfigs.put(-132, imageSend);

        HolderConfig videoReceive = new HolderConfig<>(VideoMessageHolderImpl.ChatVideoMessageReceiveViewHolder.class, R.layout.item_chat_video_message_receive);
        HolderConfig videoSend = new HolderConfig<>(VideoMessageHolderImpl.ChatVideoMessageSendViewHolder.class, R.layout.item_chat_video_message_send);
        holderConfigs.put(133, videoReceive);
        holderConfigs.put(-133, videoSend);

        HolderConfig systemConfig = new HolderConfig<>(SystemMessageHolderImpl.SystemMessageViewHolder.class, R.layout.chat_item_system);
        // Both signs map to the same config, so sent and received system messages use one holder
        // and layout.
        holderConfigs.put(134, systemConfig);
        holderConfigs.put(-134, systemConfig);

        HolderConfig systemFriendVerification = new HolderConfig<>(SystemMessageHolderImpl.SystemFriendVerificationViewHolder.class, R.layout.chat_item_system_verification);
        holderConfigs.put(136, systemFriendVerification);
        holderConfigs.put(-136, systemFriendVerification);

        HolderConfig UnreceiveConfig = new HolderConfig<>(UnsupportedMessageHolderImpl.InComingUnsupportedMessageReceiveViewHolder.class, R.layout.item_chat_text_message_receive);
        HolderConfig unSendConfig = new HolderConfig<>(UnsupportedMessageHolderImpl.UnsupportedMessageSendViewHolder.class, R.layout.item_chat_text_message_send);

        // 135 has no name in typeNameMap; getItemViewType reaches it only through its fallback.
        holderConfigs.put(135, UnreceiveConfig);
        holderConfigs.put(-135, unSendConfig);

        typeNameMap.put("CHAT_SINGLE_TEXT", 131);
        typeNameMap.put("CHAT_SINGLE_VIDEO", 133);
        typeNameMap.put("CHAT_SINGLE_IMG", 132);
        typeNameMap.put("CHAT_NOTICE_MSG", 134);
        typeNameMap.put("CHAT_NOTICE_VERIFICATION_MSG", 136);
    }

    ViewHolder createViewHolder(ViewGroup parent, int viewType, MessagesListStyle style) {
        // A viewType with no config, such as 130, yields null and fails the assertion in
        // createViewHolderFromConfig.
        HolderConfig holderConfig = holderConfigs.get(viewType);
        return createViewHolderFromConfig(parent, holderConfig, style);
    }

    void setClickListeners(View.OnClickListener messageClickListener,
                           View.OnLongClickListener messageLongClickListener,
                           View.OnClickListener sendFailClickListener, View.OnClickListener sendAvatarClickListener,
                           View.OnClickListener receiveAvatarClickListener) {
        // These are applied at bind time, so changing them affects only rows bound afterwards.
        this.messageClickListener = messageClickListener;
        this.messageLongClickListener = messageLongClickListener;
        this.sendFailClickListener = sendFailClickListener;
        this.sendAvatarClickListener = sendAvatarClickListener;
        this.receiveAvatarClickListener = receiveAvatarClickListener;
    }

    void setDateFormatter(DateFormatter.ChatDataFormatter dateFormatter) {
        this.dateFormatter = dateFormatter;
    }

    @SuppressWarnings("unchecked")
    void bindHolder(ViewHolder holder, Object item, boolean isSelected,
                    ChatImageLoader imageLoader) {
        if (holder.itemView == null) {
            return;
        }

        if (item instanceof ChatContent) {

            MessageBaseViewHolder.BaseMessageViewHolder viewHolder = (MessageBaseViewHolder.BaseMessageViewHolder) holder;

            // Assigned before bindData because bindContent reads imageLoader and dateFormatter
            // during that same call.
            viewHolder.selected = isSelected;
            viewHolder.imageLoader = imageLoader;
            viewHolder.dateFormatter = dateFormatter;

            // A null listener leaves whatever a recycled row already had on its content container.
            if (messageClickListener != null && viewHolder.contentContainer != null) {
                viewHolder.contentContainer.setOnClickListener(messageClickListener);
            }
            if (messageLongClickListener != null && viewHolder.contentContainer != null) {
                viewHolder.contentContainer.setLongClickable(true);
                viewHolder.contentContainer.setOnLongClickListener(messageLongClickListener);
                Log.d(TAG, "item set click " + viewHolder.contentContainer);
            }
            applyClickListeners(holder);
        }

        // Items that are not ChatContent still reach bindData, whose casts in the message holders
        // expect ChatContent.
        holder.bindData(item);


    }

    @SuppressWarnings("unchecked")
    void bindHolderContent(ViewHolder holder, ChatImageLoader loader, ChatContent
            item) {
        // Goes through bindWithImageLoader, which in the message base holders resets the time
        // line.
        holder.bindWithImageLoader(loader, item);
    }


    /**
     * Negative types are treated as sent holders and cast accordingly. avatarView and sendFailView
     * must exist, and a null sendFailClickListener clears any earlier one. System rows (134 and
     * 136, either sign) get no avatar listener.
     */
    private void applyClickListeners(ViewHolder holder) {
        // Math.abs lets one check match system rows of either sign.
        int baseType = Math.abs(holder.getMessageType());
        boolean systemRow = baseType == 134 || baseType == 136;
        // The fail listener is set only when a send avatar listener exists, so both depend on
        // sendAvatarClickListener being non-null.
        if (holder.getMessageType() < 0 && !systemRow && sendAvatarClickListener != null) {
            MessageBaseViewHolder.BaseMessageSendViewHolder sendHolder = (MessageBaseViewHolder.BaseMessageSendViewHolder) holder;
            sendHolder.sendFailView.setOnClickListener(sendFailClickListener);
            sendHolder.avatarView.setOnClickListener(sendAvatarClickListener);
        } else if (holder.getMessageType() > 0 && !systemRow && receiveAvatarClickListener != null) {
            MessageBaseViewHolder.BaseMessageReceiveViewHolder receiveHolder = (MessageBaseViewHolder.BaseMessageReceiveViewHolder) holder;
            receiveHolder.avatarView.setOnClickListener(receiveAvatarClickListener);
        }
    }


    int getItemViewType(Object item) {
        int type;
        if (item instanceof ChatContent) {
            ChatContent message = (ChatContent) item;
            String subType = message.msgSubType;
            int typeValue;
            try {
                // get returns null for an unknown or null sub type, and unboxing that to int
                // throws NullPointerException, which the catch turns into 135.
                typeValue = typeNameMap.get(subType);
            } catch (Exception e) {
                // unknown sub types fall back to the unsupported message type
                typeValue = 135;
            }
            // For example, CHAT_SINGLE_IMG from the user (isMine true) maps to 132, negated to
            // -132, the sent image holder.
            type = signForSender(message.getChat().isMine, typeValue);
        } else {
            // Items that are not messages get 130, which has no holder config.
            type = 130;
        }
        return type;
    }

    private ViewHolder createViewHolderFromConfig(ViewGroup parent, HolderConfig holderConfig,
                                                  MessagesListStyle style) {
        Assert.assertNotNull("holderConfig is empty!", holderConfig);
        return instantiateHolder(parent, holderConfig.layout, holderConfig.viewHolderClass,
                style);
    }

    private <HOLDER extends ViewHolder> ViewHolder instantiateHolder(
            ViewGroup viewGroup, @LayoutRes int layoutId,
            Class<HOLDER> holderClass, MessagesListStyle style) {
        // Inflated with attachToRoot false, so the view comes back unattached while still taking
        // layout params from the parent.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, false);
        try {
            // Every registered holder class must declare a constructor taking one View;
            // setAccessible allows calling it even when it is not public.
            Constructor<HOLDER> ctor = holderClass.getDeclaredConstructor(View.class);
            ctor.setAccessible(true);
            ViewHolder holder = ctor.newInstance(view);
            // The style is applied once here at creation, not on each bind.
            if (holder instanceof IViewHolder.DefaultMessageViewHolder && style != null && view != null) {
                ((IViewHolder.DefaultMessageViewHolder) holder).applyStyle(style);
            }
            return holder;
        } catch (Exception e) {
            // Any reflection or constructor failure is rethrown as UnsupportedOperationException
            // with the cause kept.
            throw new UnsupportedOperationException(
                    "couldn't create the ViewHolder for message.", e);
        }
    }


    private int signForSender(boolean isOutcoming, int viewType) {
        // For example, isOutcoming true with 133 returns -133, while false returns 133 unchanged.
        return isOutcoming ? -1 * viewType : viewType;
    }

    private class HolderConfig<T extends ChatContent> {
        /**
         * Pairs a holder class with its layout resource; instantiateHolder uses both to build a
         * row.
         */
        protected Class<? extends MessageBaseViewHolder.BaseMessageViewHolder> viewHolderClass;
        protected int layout;

        HolderConfig(Class<? extends MessageBaseViewHolder.BaseMessageViewHolder> viewHolderClass,
                     int layout) {
            this.viewHolderClass = viewHolderClass;
            this.layout = layout;
        }
    }
}
