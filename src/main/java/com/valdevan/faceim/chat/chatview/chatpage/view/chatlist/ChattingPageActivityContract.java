/*
 * Defines the two sides of the chat page: the view operations the presenter calls to change the
 * message list and title, and the presenter operations the activity calls for loading, sending,
 * deleting, resending and navigation. The activity implements the view through an inner callback
 * and receives its presenter through setPresenter.
 */
package com.valdevan.faceim.chat.chatview.chatpage.view.chatlist;

import android.app.Activity;
import android.view.View;

import com.valdevan.faceim.chat.chatview.chatkit.imageloader.ChatImageLoader;
import com.valdevan.faceim.chat.chatview.chatpage.view.contract.IBasePresenter;
import com.valdevan.faceim.chat.chatview.chatpage.view.contract.IBaseView;
import com.valdevan.faceim.service.gallery.MediaData;
import com.valdevan.faceim.service.im.chat.ChatContent;
import com.valdevan.faceim.service.im.user.User;

import java.util.List;

public interface ChattingPageActivityContract {

    /**
     * Implemented by the activity's view callback; some methods, such as showSubtitle and
     * setTypingState, are left empty there.
     */
    public interface ViewI extends IBaseView<Presenter> {

        void removeMessage(ChatContent message);

        void showMessages(List<ChatContent> messages);

        void notifyItemRangeChanged(int startPosition, int itemCount);

        void addIncomingMessage(ChatContent message);

        void updateMessage(ChatContent message, boolean needScroll);

        void clearMessages();

        void showEmptyState();

        void showSubtitle(String subtitle);

        void showStatusText(String status);

        void setTypingState(int state, boolean hasInput);

        void setTitleText(String text);

        /**
         * The activity's version ignores the list and only scrolls forward by itemCount rows.
         */
        void appendMessages(List<ChatContent> messages, int itemCount);

    }


    /**
     * The activity calls start on the presenter first, then createImageLoader, and uses getUser to
     * choose the title.
     */
    public interface Presenter extends IBasePresenter {

        ChatImageLoader createImageLoader(Activity activity);

        User getUser(long uid);

        void deleteMessage(ChatContent message);

        /**
         * The activity passes 20 at first, then the loaded count plus 20 when the user reaches
         * older history.
         */
        void loadMessages(long targetUid, int pageSize);

        /**
         * Returning false makes the activity show an empty-content toast.
         */
        boolean sendText(CharSequence text, long targetUid, long senderId);

        void sendMedia(MediaData mediaData, long targetUid, long senderId);

        void openUserProfile(Activity context, String userId);

        void resendMessage(ChatContent message);

        void showMessageMenu(Activity activity, ChatContent message, int itemsSize, View messageView);

        User getCurrentUser();

        @Override
        void onPause();
    }




}
