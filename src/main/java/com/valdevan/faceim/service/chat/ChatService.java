/*
 * Process-wide singleton that forwards each IChatService call unchanged to a delegate set through
 * setDelegate. It also holds shared chat constants: an extra key, request codes and a route path.
 * setDelegate must be called before any forwarding method, since delegate starts null.
 */
package com.valdevan.faceim.service.chat;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

public class ChatService implements IChatService {
    /**
     * Created during class initialization, so getInstance always returns this one object.
     */
    private static final ChatService INSTANCE = new ChatService();

    public static ChatService getInstance() {
        return INSTANCE;
    }

    /**
     * Replaces any earlier delegate; passing null makes later calls throw NullPointerException.
     */
    public void setDelegate(IChatService delegate) {
        this.delegate = delegate;
    }

    /**
     * Null until setDelegate is called.
     */
    private IChatService delegate;

    private ChatService() {
    }

    @Override
    public Fragment getChatFragment() {
        return delegate.getChatFragment();
    }

    @Override
    public void openChat(Activity activity, long sessionId) {
        // How the session is opened is decided entirely by the delegate.
        delegate.openChat(activity, sessionId);
    }

    @Override
    public void openChatFromContext(Context context, long sessionId) {
        delegate.openChatFromContext(context, sessionId);
    }

    @Override
    public void openChatForResult(Activity activity, long sessionId, int requestCode) {
        delegate.openChatForResult(activity,sessionId,requestCode);
    }

    @Override
    public void openChatFromContextForResult(Context context, long sessionId, int requestCode) {
        delegate.openChatFromContextForResult(context,sessionId,requestCode);
    }

    @Override
    public void openChatWithMessage(Activity activity, long sessionId,String message, boolean sendAtOnce) {
        // message and sendAtOnce are passed through unchanged.
        delegate.openChatWithMessage(activity,sessionId,message,sendAtOnce);
    }

    @Override
    public void openChatByType(Activity activity, int type) {
        delegate.openChatByType(activity,type);
    }

    public interface Constants {
        String EXTRA_SESSION_ID = "extra_session_id";
        int REQUEST_CODE_OPEN_CHAT = 1000;
        /**
         * Equal to REQUEST_CODE_OPEN_CHAT (1000), so a result handler cannot tell these two apart
         * by request code alone.
         */
        int REQUEST_CODE_SESSION_LIST = REQUEST_CODE_OPEN_CHAT;
        int REQUEST_CODE_CHOOSE_FRIEND = 1001;
    }

    public interface ChatRouter{
        /**
         * Same string as ChatServiceConstance.RouteUrl.ROUTE_CHAT_SESSION, so both constants name
         * one route.
         */
        String ROUTE_CHAT_SESSION = "/chat/session";
    }
}
