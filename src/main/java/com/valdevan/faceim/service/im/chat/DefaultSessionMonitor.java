/*
 * No-op implementation of every ISessionMonitor callback, so a listener can extend it and override
 * only the events it needs.
 */
package com.valdevan.faceim.service.im.chat;

public class DefaultSessionMonitor implements IChatModelService.ISessionMonitor {
    @Override
    public void onSessionMoved(int fromIndex, int toIndex) {

    }

    @Override
    public void onTotalUnreadChanged(int total) {

    }

    @Override
    public void onSessionAdded(ChatSession session) {

    }

    @Override
    public void onSessionRemoved(ChatSession session) {

    }

    @Override
    public void onSessionUpdated(ChatSession session) {

    }
}
