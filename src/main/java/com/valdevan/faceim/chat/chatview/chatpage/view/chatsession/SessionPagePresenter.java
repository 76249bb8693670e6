/*
 * Feeds the session list page from the IM chat model service. Construction calls start, which
 * looks up the service, hands this presenter to the view through setPresenter, and then registers
 * sessionMonitor, whose callbacks forward session additions, updates, moves and removals to the
 * view. getSessionList reloads the cached list from the service, and onDestroy unregisters the
 * monitor and drops the view and the list.
 */
package com.valdevan.faceim.chat.chatview.chatpage.view.chatsession;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.Button;

import com.valdevan.faceim.service.im.ImService;
import com.valdevan.faceim.service.im.chat.ChatSession;
import com.valdevan.faceim.service.im.chat.IChatModelService;
import com.valdevan.faceim.service.log.Log;

import java.util.ArrayList;
import java.util.List;

public class SessionPagePresenter implements SessionPresenterContract.Presenter{

    private static final String TAG = "SessionPagePresenter";
    /**
     * Cache of the service's sessions; replaced by getSessionList and by onSessionAdded, and null
     * after onDestroy.
     */
    private List<ChatSession> sessions = new ArrayList<>();
    private SessionPresenterContract.ViewI view;
    private IChatModelService chatModelService;
    private IChatModelService.ISessionMonitor sessionMonitor = new IChatModelService.ISessionMonitor() {
        @Override
        public void onSessionAdded(ChatSession session) {
            Log.d(TAG, "onAdd chat session size = " + sessions.size());
            // The list is reloaded from the service only while the cached one is empty; otherwise
            // the same list is passed to the view again.
            if (sessions.size() == 0) {
                sessions = chatModelService.getSessions();
            }
            view.showSessions(sessions);
        }

        @Override
        public void onSessionUpdated(ChatSession session) {
            Log.d(TAG, "onRemove chat session size = " + sessions.size());
            view.onSessionUpdated(session);
        }

        @Override
        public void onSessionMoved(int fromIndex, int toIndex) {
            Log.d(TAG, "onMove chat session size = " + sessions.size());
            view.notifyDataChanged();
        }

        @Override
        public void onSessionRemoved(ChatSession session) {
            // Stays -1 when the session has no chat content; the value is only logged.
            int state = -1;
            if (session.getChatContent() != null) {
                state = session.getChatContent().getChat().sendState;
            }
            Log.d(TAG, "onUpdate chat session size = " + sessions.size() + ",session state = " + state);
            view.onSessionRemoved(session);
        }

        @Override
        public void onTotalUnreadChanged(int totalCount) {

        }
    };

    SessionPagePresenter(SessionPresenterContract.ViewI viewI) {
        this.view = viewI;
        start();
    }

    @Override
    public void start() {
        // Assigned before setPresenter, because SessionFragment's view calls getSessionList there
        // and that reads chatModelService.
        this.chatModelService = ImService.getInstance().getChatModelService();
        view.setPresenter(this);
        ImService.getInstance().getChatModelService().addSessionMonitor(sessionMonitor);
    }

    @Override
    public void onDestroy() {
        // The monitor is removed before the field is nulled, since removal needs the same object
        // that was added.
        chatModelService.removeSessionMonitor(sessionMonitor);
        sessions = null;
        view = null;
        sessionMonitor =null;
    }

    @Override
    public List<ChatSession> getSessionList() {
        // Each call replaces the cache with the service's current list.
        sessions = chatModelService.getSessions();
        Log.d(TAG, "getSessionLists " + sessions.size());
        return sessions;
    }

    @Override
    public void deleteSession(long sessionId,int chatType) {
        // Deletes the session through the service.
        chatModelService.deleteSession(sessionId);
    }

    /**
     * The remaining contract methods do nothing; isActivityAllowed always answers false and
     * getSessionLayoutType answers 0.
     */
    @Override
    public void onActivityEnter(Activity activity) {
    }

    @Override
    public boolean isActivityAllowed(Activity activity) {
        return false;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onFragmentSessionAction(Fragment fragment, ChatSession session, int action) {
        
    }

    @Override
    public int getSessionLayoutType() {
        return 0;
    }

    @Override
    public void bindActionButton(Button button) {

    }

    @Override
    public void onContextAttached(Context context) {

    }


}
