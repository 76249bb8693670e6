package com.valdevan.faceim.service.game;

import android.content.Context;

/**
 * What the game module does for the rest of the app: start for a logged-in uid, forget it on logout,
 * and report unread notice counts.
 */
public interface ISlaveService {
    void initialize(Context context, long uid);

    void reset();

    void setNotifyChangeListener(ISlaveNotifyChangeListener listener);
}
