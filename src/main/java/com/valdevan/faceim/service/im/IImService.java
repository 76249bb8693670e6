/*
 * Contract for the IM layer: initialise it with a context and the sending user's uid, release it,
 * and reach the user, relation and chat-model services through it.
 */
package com.valdevan.faceim.service.im;

import android.content.Context;

import com.valdevan.faceim.service.im.chat.IChatModelService;
import com.valdevan.faceim.service.im.user.IRelationService;
import com.valdevan.faceim.service.im.user.IUserService;

public interface IImService {
    void init(Context context, long sendUid);

    void release();

    IUserService getUserService();

    IRelationService getRelationService();

    IChatModelService getChatModelService();
}
