/*
 * Declares the chat entry points that ChatService forwards: a fragment getter and ways to open a
 * session by id, from an Activity or a plain Context, with or without a request code, with a
 * prefilled message, or by type.
 */
package com.valdevan.faceim.service.chat;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

public interface IChatService {
    Fragment getChatFragment();

    void openChat(Activity activity, long sessionId);

    void openChatFromContext(Context context, long sessionId);

    void openChatForResult(Activity activity, long sessionId, int requestCode);

    void openChatFromContextForResult(Context context, long sessionId, int requestCode);

    void openChatWithMessage(Activity activity, long sessionId,String message, boolean sendAtOnce);

    void openChatByType(Activity activity, int type);
}
