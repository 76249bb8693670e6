/*
 * Wires up the IM services for one user. init builds a shared UserCache and a per-uid
 * UserDatabaseManager, gives both to the user and relation services, creates the chat service and
 * starts a user sync. release tears the services down in reverse order. The getters return the
 * fields directly, so they return null until init has run.
 */
package com.valdevan.faceim.im;

import android.content.Context;

import com.valdevan.faceim.im.chat.ChatModelServiceImp;
import com.valdevan.faceim.im.user.RelationServiceImp;
import com.valdevan.faceim.im.user.UserCache;
import com.valdevan.faceim.im.user.UserServiceImp;
import com.valdevan.faceim.im.user.database.UserDatabaseManager;
import com.valdevan.faceim.service.im.IImService;
import com.valdevan.faceim.service.im.chat.IChatModelService;
import com.valdevan.faceim.service.im.user.IRelationService;
import com.valdevan.faceim.service.im.user.IUserService;

public class ImServiceImp implements IImService {

    private UserServiceImp userService;
    private RelationServiceImp relationService;
    private ChatModelServiceImp chatModelService;


    @Override
    public void init(Context context, long uid) {
        // A single cache is shared so the user and relation services see the same user entries.
        UserCache userCache = new UserCache();
        // The database is scoped to uid, so serving a different user requires a fresh init.
        UserDatabaseManager userDatabaseManager = new UserDatabaseManager(context, uid);

        userService = new UserServiceImp(userCache, userDatabaseManager);
        relationService = new RelationServiceImp(userCache, userDatabaseManager);
        chatModelService = new ChatModelServiceImp(context, uid);
        relationService.syncUsers();//after relationService,userService init
    }

    @Override
    public void release() {
        // release dereferences fields that only init assigns, so calling it first throws
        // NullPointerException.
        chatModelService.release();
        relationService.release();
        userService.release();
    }

    @Override
    public IUserService getUserService() {
        return userService;
    }

    @Override
    public IRelationService getRelationService() {
        return relationService;
    }

    @Override
    public IChatModelService getChatModelService() {
        return chatModelService;
    }
}
