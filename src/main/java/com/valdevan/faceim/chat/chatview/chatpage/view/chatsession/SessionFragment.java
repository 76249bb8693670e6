/*
 * Shows the list of chat sessions and keeps it in step with the IM service through a
 * SessionPagePresenter. onContentReady finds the views, builds the adapter, then creates the
 * presenter with sessionView; the presenter's constructor calls back setPresenter, which stores it
 * and fills the adapter, so the adapter must exist first. A NetStateService listener toggles the
 * network error banner; it is registered in onContentReady and removed in onDestroy. Taps open a
 * session through ChatService, and long presses offer a delete dialog that goes through the
 * presenter.
 */
package com.valdevan.faceim.chat.chatview.chatpage.view.chatsession;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.valdevan.faceim.chat.R;
import com.valdevan.faceim.chat.chatview.ImageLoaderArg;
import com.valdevan.faceim.chat.chatview.chatkit.chatsession.SessionsList;
import com.valdevan.faceim.chat.chatview.chatkit.chatsession.SessionsListAdapter;
import com.valdevan.faceim.chat.chatview.chatkit.imageloader.ChatDefaultImageLoader;
import com.valdevan.faceim.chat.chatview.chatkit.message.SessionDataFormatter;
import com.valdevan.faceim.chat.chatview.chatpage.view.chatmanager.ChatUiHelper;
import com.valdevan.faceim.chat.session.SessionConstract;
import com.valdevan.faceim.context.protocol.PageFragment;
import com.valdevan.faceim.service.chat.ChatService;
import com.valdevan.faceim.service.im.chat.ChatSession;
import com.valdevan.faceim.service.log.Log;
import com.valdevan.faceim.service.netstate.NetStateService;
import com.valdevan.faceim.style.dialog.DeleteItemDialog;

import java.util.List;

public class SessionFragment extends PageFragment implements SessionsListAdapter.OnChatSessionClickListener, SessionsListAdapter.OnChatSessionLongClickListener, SessionConstract.ISessionView {

    private static final String TAG = "SessionFragment";
    private SessionsList sessionsList;
    private SessionsListAdapter sessionsAdapter;
    /**
     * Set only through sessionView.bindPresenter, so it stays null until onContentReady has run.
     */
    private SessionPresenterContract.Presenter presenter;
    private Button actionButton;

    /**
     * The adapter is typed to ChatSession, so the clicked item is cast to it.
     */
    @Override
    public void onClick(Object o) {
        ChatSession chatSession = (ChatSession) o;
        openSession(chatSession);
    }
    private View netErrorGroup;
    /**
     * Connected and connecting both hide the error banner and disconnect shows it; each callback
     * needs netErrorGroup, which onContentReady assigns before registering this listener.
     */
    private NetStateService.Listener netStateListener = new NetStateService.Listener() {
        @Override
        public void onConnected() {
            Log.d(TAG, "WIFI连接");
            netErrorGroup.setVisibility(View.GONE);
        }

        @Override
        public void onConnecting() {
            Log.d(TAG, "手机数据连接");
            netErrorGroup.setVisibility(View.GONE);

        }

        @Override
        public void onDisconnect() {
            Log.d(TAG, "没有网络");
            netErrorGroup.setVisibility(View.VISIBLE);
        }
    };
    @Override
    public void onLongClick(Object o) {
        ChatSession chatSession = (ChatSession) o;
        showDeleteSessionDialog(chatSession);
    }
    @Override
    protected int getLayoutResource() {
        return R.layout.session_layout;
    }

    @Override
    protected void onContentReady(View contentView) {
        super.onContentReady(contentView);
        sessionsList = contentView.findViewById(R.id.sessionsList);
        View emptyView = contentView.findViewById(R.id.chat_session_empty_view);
        actionButton = contentView.findViewById(R.id.chat_session_btn_action);
        // The empty-state button only shows a long toast.
        actionButton.setOnClickListener(view -> {
            Toast.makeText(getContext(), "点击空会话按钮", Toast.LENGTH_LONG).show();
        });
        // The empty view from the layout is kept in the list as an extra view at position 0.
        sessionsList.addAdditionView(emptyView, 0);
        sessionsList.setIsKeepAdditionView(true);
        // Must run before the presenter is created below, because the presenter's constructor ends
        // up calling sessionsAdapter.setSessions.
        initSessionsAdapter();
        contentView.findViewById(R.id.add_friend).setOnClickListener(view -> {
            ARouter.getInstance().build("/relation/add_friend").navigation();
        });
        // The instance is not kept here; its constructor calls sessionView.setPresenter, which
        // stores it in presenter and loads the current sessions.
        new SessionPagePresenter(sessionView);
        netErrorGroup = contentView.findViewById(R.id.net_error_group);
        // Only the offline case is set here; later changes come from netStateListener.
        if (!isNetworkConnected(getActivity())) {
            netErrorGroup.setVisibility(View.VISIBLE);
        }
        NetStateService.getInstance().addListener(netStateListener);
    }
    /**
     * Returns false when the context, the connectivity manager or the active network is missing;
     * otherwise reports whether the active network is available.
     */
    private boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                return activeNetworkInfo != null ? activeNetworkInfo.isAvailable() : false;
            }
        }
        return false;
    }

    private void initSessionsAdapter() {
        // Avatars in the session rows go through ChatUiHelper.loadAvatar, so they are
        // circle-cropped with the default portrait on failure.
        ChatDefaultImageLoader imageLoader = new ChatDefaultImageLoader() {
            @Override
            public void loadImage(ImageLoaderArg imageLoaderArg) {
                super.loadImage(imageLoaderArg);
            }

            @Override
            public void displayImage(ImageView imageView, Object url) {
                ChatUiHelper.loadAvatar(getContext(), imageView, url);
            }
        };

        sessionsAdapter = new SessionsListAdapter<ChatSession>(R.layout.item_custom_session, imageLoader);
        sessionsAdapter.setDateFormatter(new SessionDataFormatter());
        sessionsAdapter.setOnClickListener(this);
        sessionsAdapter.setOnLongClickListener(this);
        sessionsList.setAdapterWithAnimation(sessionsAdapter, false);

        // The footer is added only while the fragment is attached to an activity.
        if(getActivity() != null){
           View footerView =  getActivity().getLayoutInflater().inflate(R.layout.session_recommend_footer_view,null);
            sessionsAdapter.setFooterView(footerView);
        }
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.chat_session_empty_item,null);
        sessionsAdapter.setEmptyView(emptyView);


    }


    public void openSession(ChatSession session) {
        ChatService.getInstance().openChatFromContext(getContext(), session.sessionId);
    }

    /**
     * Shown only while attached to an activity. Confirming deletes by session id and chat type
     * through the presenter and hides the dialog; the list is not changed here and is redrawn only
     * when a sessionView callback reaches the adapter.
     */
    public void showDeleteSessionDialog(ChatSession session) {
        if(getActivity() != null){
            DeleteItemDialog dialog = new DeleteItemDialog(getActivity());
            dialog.setItemText("删除会话");
            dialog.setOnSessionDeleteListener(() -> {
                presenter.deleteSession(session.sessionId,session.chatType);
                dialog.hide();
            });
            dialog.show();

        }
    }

    @Override
    public void onDestroyView() {
        // onContentReady builds a presenter for each view; it lets go of its session monitor with
        // that view.
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The listener is removed here rather than in onDestroyView, so it stays registered across
        // the fragment's views until the fragment itself is destroyed.
        NetStateService.getInstance().removeListener(netStateListener);
        super.onDestroy();
    }

    /**
     * Receives presenter callbacks; each change callback calls notifyDataSetChanged, redrawing
     * every row from the adapter's current list rather than only the session passed in.
     */
    private SessionPresenterContract.ViewI sessionView = new SessionPresenterContract.ViewI() {


        @Override
        public void setPresenter(SessionPresenterContract.Presenter object) {
            bindPresenter((SessionPresenterContract.Presenter) object);
        }

        @Override
        public void showSessions(List<ChatSession> chatSessions) {
            sessionsAdapter.setSessions(chatSessions);
        }

        @Override
        public void onSessionUpdated(ChatSession session) {
            sessionsAdapter.notifyDataSetChanged();
        }

        @Override
        public void notifyDataChanged() {
            sessionsAdapter.notifyDataSetChanged();
        }

        @Override
        public void onSessionRemoved(ChatSession session) {
            sessionsAdapter.notifyDataSetChanged();
        }

        @Override
        public void setData(List<ChatSession> items) {

        }

        // Also reached from the presenter's constructor, so the first load of sessions happens
        // during onContentReady.
        public void bindPresenter(SessionPresenterContract.Presenter presenter) {
            SessionFragment.this.presenter = presenter;
            List<ChatSession> sessionLists = SessionFragment.this.presenter.getSessionList();
            sessionsAdapter.setSessions(sessionLists);
        }

        @Override
        public void onSessionAdded(ChatSession session) {

        }



        @Override
        public void onSessionsEmpty() {
        }

        @Override
        public int getSessionViewType() {
            return 0;
        }

        @Override
        public void onSessionsLoading() {

        }
    };
}
