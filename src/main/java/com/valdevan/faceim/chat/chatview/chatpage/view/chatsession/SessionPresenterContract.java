/*
 * Holds the two package-private interfaces that tie the session page together: Presenter,
 * implemented by SessionPagePresenter, and ViewI, implemented by SessionFragment's sessionView.
 */
package com.valdevan.faceim.chat.chatview.chatpage.view.chatsession;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.Button;

import com.valdevan.faceim.chat.chatview.chatpage.view.contract.IBasePresenter;
import com.valdevan.faceim.chat.chatview.chatpage.view.contract.IBaseView;
import com.valdevan.faceim.service.im.chat.ChatSession;

import java.util.List;

public class SessionPresenterContract {

    /**
     * Besides these, start and onDestroy come from IBasePresenter.
     */
    interface Presenter extends IBasePresenter{
        void onActivityEnter(Activity activity);
        boolean isActivityAllowed(Activity activity);
        void onFragmentSessionAction(Fragment fragment, ChatSession session, int action);
        List<ChatSession> getSessionList();
        int getSessionLayoutType();
        void bindActionButton(Button actionButton);
        void onContextAttached(Context context);
        void deleteSession(long sessionId,int chatType);
    }
    /**
     * setPresenter comes from IBaseView, and the presenter calls it while it is being built;
     * showSessions, onSessionUpdated, onSessionRemoved and notifyDataChanged are called from the
     * presenter's session monitor.
     */
    interface ViewI extends IBaseView<Presenter>{
        void showSessions(List<ChatSession> sessions);
        void onSessionAdded(ChatSession session);
        void onSessionUpdated(ChatSession session);
        void onSessionRemoved(ChatSession session);
        void setData(List<ChatSession> list);
        void onSessionsEmpty();

        int getSessionViewType();

        void onSessionsLoading();

        void notifyDataChanged();
    }
}
