package com.valdevan.faceim.service.game;

/**
 * Told when the number of unread game notices changes.
 */
public interface ISlaveNotifyChangeListener {
    void onUnreadCountChanged(int count);
}
