/*
 * Contract for the chat model. It covers sending, saving, deleting and recalling messages, reading
 * and clearing per-session history, managing the session list and the server message seq, and
 * registering two kinds of listeners. Send, recall, clear and history loads return RxJava
 * Observables. IChatMonitor reports changes to messages within a session. ISessionMonitor reports
 * changes to the session list and the total unread count.
 */
package com.valdevan.faceim.service.im.chat;

import io.reactivex.Observable;

import java.util.List;

public interface IChatModelService {

    Observable<ChatContent> sendMessage(ChatContent chatContent);

    void deleteMessage(ChatContent chatContent);

    void saveMessage(ChatContent chatContent);

    /**
     * targetUids lists the users the recall is aimed at, alongside the message being recalled.
     */
    Observable<ChatContent> recallMessage(ChatContent chatContent, List<Long> targetUids);

    void addChatMonitor(IChatMonitor monitor);

    void removeChatMonitor(IChatMonitor monitor);

    void addSessionMonitor(ISessionMonitor monitor);

    void removeSessionMonitor(ISessionMonitor monitor);

    ChatSession getSession(long sessionId);

    /**
     * Clears the session's messages from the cache and deletes them from the database; emits once
     * the delete is done.
     */
    Observable<Object> clearHistory(long sessionId);

    void enterSession(long sessionId);

    void deleteSession(long sessionId);

    void exitSession();

    List<ChatSession> getSessions();

    Observable<List<ChatContent>> loadHistory(long sessionId, int offset);

    long getServerMsgSeq();

    void setServerMsgSeq(long msgSeq);

    /**
     * Message-level callbacks. onSendStateChanged passes the old and new state values, and
     * onMessageMoved and onSessionMoved report list positions.
     */
    interface IChatMonitor {

        void onMessageAdded(ChatContent chatContent);

        void onMessageRemoved(ChatContent chatContent);

        void onMessageUpdated(ChatContent chatContent);

        void onSendStateChanged(ChatContent chatContent, int oldState, int newState);

        void onMessagesLoaded(List<ChatContent> chatContents);

        void onMessageMoved(int fromIndex, int toIndex);

        void onSessionCleared(ChatSession session);
    }

    /**
     * Session-list callbacks. DefaultSessionMonitor supplies empty versions of all five.
     */
    interface ISessionMonitor {
        void onSessionMoved(int fromIndex, int toIndex);

        void onTotalUnreadChanged(int count);

        void onSessionAdded(ChatSession session);

        void onSessionRemoved(ChatSession session);

        void onSessionUpdated(ChatSession session);
    }

}
