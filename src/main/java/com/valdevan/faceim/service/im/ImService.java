/*
 * Process-wide singleton that forwards init, release and the three service getters to a delegate
 * set through setDelegate. It follows the same pattern as RetrofitManager. Callers hold
 * ImService.getInstance() while the actual implementation is swapped in behind it.
 */
package com.valdevan.faceim.service.im;

import android.content.Context;

import com.valdevan.faceim.service.im.chat.IChatModelService;
import com.valdevan.faceim.service.im.user.IRelationService;
import com.valdevan.faceim.service.im.user.IUserService;

public class ImService implements IImService {
    private static final ImService INSTANCE = new ImService();

    public static ImService getInstance() {
        return INSTANCE;
    }

    /**
     * Null until setDelegate is called. Each forwarding method dereferences it without a check, so
     * any call made before setDelegate throws NullPointerException.
     */
    private IImService mDelegate = null;

    private ImService() {
    }

    public void setDelegate(IImService delegate) {
        this.mDelegate = delegate;
    }

    @Override
    public void init(Context context, long sendUid) {
        mDelegate.init(context, sendUid);
    }

    @Override
    public void release() {
        mDelegate.release();
    }

    @Override
    public IUserService getUserService() {
        return mDelegate.getUserService();
    }

    @Override
    public IRelationService getRelationService() {
        return mDelegate.getRelationService();
    }

    @Override
    public IChatModelService getChatModelService() {
        return mDelegate.getChatModelService();
    }
}
