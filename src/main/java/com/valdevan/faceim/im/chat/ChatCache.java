package com.valdevan.faceim.im.chat;

import android.support.annotation.Nullable;
import android.util.LongSparseArray;
import android.util.LruCache;

import com.valdevan.faceim.im.ImLog;
import com.valdevan.faceim.service.im.ImService;
import com.valdevan.faceim.service.im.chat.Chat;
import com.valdevan.faceim.service.im.chat.ChatContent;
import com.valdevan.faceim.service.im.chat.ChatSession;
import com.valdevan.faceim.service.im.chat.IChatModelService;
import com.valdevan.faceim.service.im.user.IUserService;
import com.valdevan.faceim.service.im.user.User;
import com.valdevan.faceim.service.socket.SocketService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * In-memory chat state: visible sessions (map plus list, newest first), hidden sessions, unread
 * totals, pending sends by msgSeq, and the monitors told of changes. Nothing here is synchronized.
 */
class ChatCache {
    private static final String TAG = "ChatCache";

    static final int SOURCE_LOCAL = 0;
    static final int SOURCE_REMOTE = 1;

    /**
     * A time line restarts once session time is more than 5 minutes (300000 ms) past lineTime.
     * Within that window it still restarts if a message comes over 1 minute after the previous
     * one.
     */
    private static final long LINE_TIME_WINDOW = 5 * 60 * 1000L;
    private static final long TIME_LINE_GAP = 60 * 1000L;

    private int unreadTotal;
    private final IUserService userService;
    private final LongSparseArray<ChatSession> sessions;//只有在接收/发送/设置/清除列表时才改变
    private final LongSparseArray<ChatSession> hiddenSessions;
    private final List<ChatSession> sessionList;
    private final List<IChatModelService.IChatMonitor> chatMonitors;
    private final List<IChatModelService.ISessionMonitor> sessionMonitors;
    /**
     * Maps session id to its message list, oldest first, evicted least recently used.
     */
    private final LruCache<Long, List<ChatContent>> contentCache;
    private long currentSessionId;
    private final Set<Long> pendingMsgSeqs;

    ChatCache() {
        userService = ImService.getInstance().getUserService();

        sessions = new LongSparseArray<>();
        hiddenSessions = new LongSparseArray<>();
        sessionList = new ArrayList<>();
        pendingMsgSeqs = new HashSet<>();
        chatMonitors = new ArrayList<>();
        sessionMonitors = new ArrayList<>();
        contentCache = new ChatContentCache();
        // -1 means no session is open, so every remote message counts as unread.
        currentSessionId = -1;
    }

    /**
     * 初始化会话列表及其最后一条消息
     */
    void initSessions(List<ChatSession> list) {
        // Each session's stored last message seeds its content list, and its unread count is added
        // to the total.
        for (ChatSession session : list) {
            long sessionId = session.sessionId;
            sessions.put(sessionId, session);
            sessionList.add(session);

            ChatContent last = session.getChatContent();
            if (last != null) {
                getContentList(sessionId).add(last);
                Chat lastChat = last.getChat();
                // 正在发送的消息全部置为失败
                if (lastChat.isMine && lastChat.sendState != 4) {
                    lastChat.sendState = 5;
                }
            }

            unreadTotal += session.unreadCount;
        }
        // Iterates a copy so a monitor can add or remove monitors inside its callback without a
        // ConcurrentModificationException.
        for (IChatModelService.ISessionMonitor monitor : new ArrayList<>(sessionMonitors)) {
            monitor.onTotalUnreadChanged(unreadTotal);
        }
        ImLog.logError(TAG, "init sessions, size:" + sessions.size());
    }

    void addChatMonitor(IChatModelService.IChatMonitor listener) {
        chatMonitors.add(listener);
    }

    void removeChatMonitor(IChatModelService.IChatMonitor listener) {
        chatMonitors.remove(listener);

    }

    void addSessionMonitor(IChatModelService.ISessionMonitor listener) {
        sessionMonitors.add(listener);
        // A new monitor gets the current total at once instead of waiting for the next change.
        listener.onTotalUnreadChanged(unreadTotal);
    }

    void removeSessionMonitor(IChatModelService.ISessionMonitor listener) {
        sessionMonitors.remove(listener);
    }

    ChatSession enterSession(long sessionId) {
        ImLog.logError(TAG, "enter session, sessionId:" + sessionId);
        // The id becomes current even if no visible session exists, so remote messages for it will
        // not raise unread counts.
        currentSessionId = sessionId;

        ChatSession session = getSession(sessionId);
        if (session == null) {
            return null;
        }
        // Moves this session's unread out of the total, e.g. a total of 7 with 3 here leaves 4.
        unreadTotal -= session.unreadCount;
        session.unreadCount = 0;

        for (IChatModelService.ISessionMonitor listener : new ArrayList<>(sessionMonitors)) {
            listener.onSessionUpdated(session);
            listener.onTotalUnreadChanged(unreadTotal);
        }
        return session;
    }

    void exitSession() {
        ImLog.logError(TAG, "exit session, sessionId:" + currentSessionId);
        currentSessionId = -1;
    }

    /**
     * 处理用户信息更新
     */
    void updateSessionUser(User user) {
        // Also finds hidden sessions. The user is replaced only when the session already has one.
        ChatSession session = findSession(user.getUid());
        if (session == null) {
            return;
        }
        if (session.user != null) {
            session.user = user;

            for (IChatModelService.ISessionMonitor listener : new ArrayList<>(sessionMonitors)) {
                listener.onSessionUpdated(session);
                listener.onTotalUnreadChanged(unreadTotal);
            }
        }
    }

    void refreshSessionUser(User user) {
        ChatSession session = findSession(user.getUid());
        if (session == null) {
            return;
        }
        for (IChatModelService.ISessionMonitor listener : new ArrayList<>(sessionMonitors)) {
            listener.onSessionUpdated(session);
        }
    }

    /**
     * Appends a message to its session's list and moves the session to the front, creating or
     * un-hiding it if needed. A message in sendState 5 is re-sent in place instead; the return
     * value is then the message that took over its time line, otherwise null.
     */
    ChatContent addContent(ChatContent chat, int source) {
        ChatContent[] bufferContent = new ChatContent[1];
        if (reorderSentContent(chat, bufferContent)) {
            return bufferContent[0];
        }

        Chat chatInfo = chat.getChat();
        long sessionId = chatInfo.sessionId;
        chatInfo.localTime = System.currentTimeMillis();
        if (chatInfo.isMine) {
            // Own messages take the socket connect time as serverTime.
            chatInfo.serverTime = SocketService.getInstance().getConnectTime();
        }

        ChatSession session = sessions.get(sessionId);
        User user = userService.getUser(sessionId);
        List<ChatContent> contents = getContentList(sessionId);
        contents.add(chat);

        int index = -1;
        if (session == null) {
            session = hiddenSessions.get(sessionId);
            if (session == null) {
                session = new ChatSession();
                session.user = user;
            } else {
                hiddenSessions.remove(sessionId);
                session.isHide = false;
            }

            // 新增session
            sessions.put(sessionId, session);
            sessionList.add(0, session);
        } else {
            // 更新已有session
            index = sessionList.indexOf(session);

            sessionList.remove(session);
            sessionList.add(0, session);
        }

        chat.setChatSession(session);
        session.setChatContent(chat);
        long oldLineTime = session.lineTime;
        long newLineTime = session.time;
        // A negative lineTime means no line yet. Example: lineTime 0 and time 400000 differ by
        // more than 300000, so this message starts a line.
        if (oldLineTime < 0 || newLineTime - oldLineTime > LINE_TIME_WINDOW) {
            session.lineTime = newLineTime;
            chatInfo.timeLine = true;
        } else {
            int listSize = contents.size();
            if (listSize > 1) {
                // Second to last, because chat was already appended.
                Chat preChat = contents.get(listSize - 2).getChat();
                if (chatInfo.serverTime - preChat.serverTime > TIME_LINE_GAP) {
                    session.lineTime = newLineTime;
                    chatInfo.timeLine = true;
                }
            }
        }

        // Local messages stay pending until state 4 or 5 or removal; remote ones count as unread
        // unless their session is current.
        if (source == SOURCE_LOCAL) {
            pendingMsgSeqs.add(chat.getMsgSeq());
        } else if (currentSessionId != sessionId) {
            session.unreadCount++;
            unreadTotal++;
        }
        if (source == SOURCE_REMOTE) {
            for (IChatModelService.IChatMonitor listener : new ArrayList<>(chatMonitors)) {
                listener.onMessageAdded(chat);
            }
            for (IChatModelService.ISessionMonitor listener : new ArrayList<>(sessionMonitors)) {
                listener.onTotalUnreadChanged(unreadTotal);
            }
        }
        if (index >= 0) {
            for (IChatModelService.ISessionMonitor listener : new ArrayList<>(sessionMonitors)) {
                listener.onSessionUpdated(session);
                // A session already at the front (index 0) gets no position callback.
                if (index > 0) {
                    listener.onSessionMoved(index, 0);
                }
            }
        } else {
            for (IChatModelService.ISessionMonitor listener : new ArrayList<>(sessionMonitors)) {
                listener.onSessionAdded(session);
            }
        }

        return null;
    }

    /**
     * Handles only sendState 5. It moves the message to the end of its list and its session to the
     * front, recomputes the time line and marks it pending again. It requires a visible session,
     * and fills outOldTimeLine[0] with the message that inherited its time line.
     */
    private boolean reorderSentContent(ChatContent chat, ChatContent[] outOldTimeLine) {
        Chat chatInfo = chat.getChat();
        if (chatInfo.sendState != 5) {
            return false;
        }
        // 先处理缓存列表
        long sessionId = chatInfo.sessionId;
        ChatSession session = sessions.get(sessionId);
        List<ChatContent> contents = getContentList(sessionId);

        chatInfo.localTime = System.currentTimeMillis();
        if (chatInfo.isMine) {
            chatInfo.serverTime = SocketService.getInstance().getConnectTime();
        }
        session.time = chatInfo.serverTime;
        int listSize = contents.size();
        int index = contents.indexOf(chat);
        // No move when the message is already last or alone.
        boolean listReorder = listSize > 1 && index != listSize - 1;
        if (listReorder) {
            contents.remove(chat);
            contents.add(chat);

            if (chatInfo.timeLine) {
                // After the removal, the following message sits at the old index and takes the
                // flag. Example: [a, b, c] with b moved gives [a, c, b], and c is flagged.
                outOldTimeLine[0] = contents.get(index);
                outOldTimeLine[0].getChat().timeLine = true;
            }
        }

        // 处理session
        int sessionIndex = sessionList.indexOf(session);
        boolean sessionReorder = sessionIndex != 0;
        if (sessionReorder) {
            sessionList.remove(sessionIndex);
            sessionList.add(0, session);
        }
        session.setChatContent(chat);

        long oldLineTime = session.lineTime;
        long newLineTime = session.time;
        // Cleared so the flag is worked out again for the new position.
        chatInfo.timeLine = false;

        if (oldLineTime < 0 || newLineTime - oldLineTime > LINE_TIME_WINDOW) {
            session.lineTime = newLineTime;
            chatInfo.timeLine = true;
        } else {
            int newListSize = contents.size();
            if (newListSize > 1) {
                Chat preChat = contents.get(newListSize - 2).getChat();
                if (chatInfo.serverTime - preChat.serverTime > TIME_LINE_GAP) {
                    session.lineTime = newLineTime;
                    chatInfo.timeLine = true;
                }
            }
        }

        pendingMsgSeqs.add(chat.getMsgSeq());

        if (listReorder) {
            for (IChatModelService.IChatMonitor listener : new ArrayList<>(chatMonitors)) {
                listener.onMessageMoved(index, listSize - 1);
                if (chatInfo.timeLine) {
                    listener.onMessageUpdated(chat);
                }
                if (outOldTimeLine[0] != null) {
                    listener.onMessageUpdated(outOldTimeLine[0]);
                }
            }
        }
        if (sessionReorder) {
            for (IChatModelService.ISessionMonitor listener : new ArrayList<>(sessionMonitors)) {
                listener.onSessionUpdated(session);
                listener.onSessionMoved(sessionIndex, 0);
            }
        }

        return true;
    }

    /**
     * Prepends remote history that is not cached yet and returns the live list. Each item goes to
     * index 0, so a newest-first remoteList leaves the list oldest first. An unknown session is
     * created hidden, with the first remote item as its last message.
     */
    List<ChatContent> mergeContents(long sessionId, List<ChatContent> remoteList) {
        List<ChatContent> contentList = getContentList(sessionId);
        if (remoteList.size() == 0) {
            return contentList;
        }

        ChatSession session = sessions.get(sessionId);
        if (session == null) {
            session = hiddenSessions.get(sessionId);
            if (session == null) {
                session = new ChatSession();
                session.isHide = true;
                session.user = userService.getUser(sessionId);
                session.setChatContent(remoteList.get(0));
                hiddenSessions.put(sessionId, session);
            }
        }

        List<ChatContent> newList;
        if (contentList.size() == 0) {
            newList = remoteList;
        } else {
            newList = new ArrayList<>();
            for (ChatContent item : remoteList) {
                // Duplicates are found with ChatContent.equals. With an empty cache the remote
                // list is used as it is.
                if (!contentList.contains(item)) {
                    newList.add(item);
                }
            }
        }

        for (ChatContent chatContent : newList) {
            Chat chat = chatContent.getChat();
            // Loaded own messages not in state 4 are set to 5, as in initSessions.
            if (chat.isMine && chat.sendState != 4) {
                chat.sendState = 5;
            }
            chatContent.setChatSession(session);
            contentList.add(0, chatContent);

            // Only the first flagged item seeds lineTime, and only when none is set.
            if (session.lineTime < 0 && chat.timeLine) {
                session.lineTime = chat.serverTime;
            }
        }

        for (IChatModelService.IChatMonitor listener : new ArrayList<>(chatMonitors)) {
            listener.onMessagesLoaded(contentList);
        }

        return contentList;
    }

    void updateSendState(ChatContent chat, int sendState) {
        // Only pending messages are updated. States 4 and 5 end pending tracking.
        if (!isPending(chat)) {
            return;
        }

        Chat chatInfo = chat.getChat();
        int oldSendState = chatInfo.sendState;
        if (oldSendState == sendState) {
            // A repeated state is dropped, except state 1, which is reported again so progress can
            // keep updating.
            if (oldSendState == 1) {
                for (IChatModelService.IChatMonitor listener : new ArrayList<>(chatMonitors)) {
                    listener.onSendStateChanged(chat, oldSendState, sendState);
                }
            }
            return;
        }

        chatInfo.sendState = sendState;
        long sessionId = chatInfo.sessionId;
        boolean isNewContent = false;

        if (sendState == 4 || sendState == 5) {
            pendingMsgSeqs.remove(chat.getMsgSeq());
        }
        // The session must be visible here.
        ChatSession session = sessions.get(sessionId);

        if (session.getChatContent() == chat) {
            isNewContent = true;
        }
        for (IChatModelService.IChatMonitor listener : new ArrayList<>(chatMonitors)) {
            listener.onSendStateChanged(chat, oldSendState, sendState);
        }
        // Session monitors hear about it only when this is the session's last message.
        if (isNewContent) {
            for (IChatModelService.ISessionMonitor listener : new ArrayList<>(sessionMonitors)) {
                listener.onSessionUpdated(session);
            }
        }
    }

    boolean isPending(ChatContent chat) {
        long msgSeq = chat.getMsgSeq();
        return pendingMsgSeqs.contains(msgSeq);
    }

    /**
     * Also finds hidden sessions. If the removed message was the session's last, the previous one
     * (or none) becomes last and session monitors are told. Otherwise, if it carried the time
     * line, the message now at its index takes the flag and is returned.
     */
    ChatContent removeContent(ChatContent chat) {
        Chat chatInfo = chat.getChat();
        long sessionId = chatInfo.sessionId;
        ChatSession session = findSession(sessionId);

        ChatContent lastOfSession = session.getChatContent();
        List<ChatContent> contents = getContentList(sessionId);
        int index = contents.indexOf(chat);
        contents.remove(chat);

        ChatContent newTimeLine = null;
        boolean needRefreshSession = false;
        if (lastOfSession == chat) {
            needRefreshSession = true;
            if (contents.size() == 0) {
                session.setChatContent(null);
            } else {
                session.setChatContent(contents.get(contents.size() - 1));
            }
        } else if (chatInfo.timeLine) {
            newTimeLine = contents.get(index);
            newTimeLine.getChat().timeLine = true;
        }

        pendingMsgSeqs.remove(chat.getMsgSeq());

        for (IChatModelService.IChatMonitor listener : new ArrayList<>(chatMonitors)) {
            listener.onMessageRemoved(chat);
            if (newTimeLine != null) {
                listener.onMessageUpdated(newTimeLine);
            }
        }

        if (needRefreshSession) {
            for (IChatModelService.ISessionMonitor listener : new ArrayList<>(sessionMonitors)) {
                listener.onSessionUpdated(session);
            }
        }
        return newTimeLine;
    }

    /**
     * Empties the message list but keeps the session listed. Unread is reset only when the session
     * had a last message.
     */
    ChatSession clearSession(long sessionId) {
        ChatSession session = findSession(sessionId);
        if (session == null) {
            return null;
        }
        boolean notify = false;
        ChatContent tmp = session.getChatContent();
        if (tmp != null) {
            session.setChatContent(null);
            session.unreadCount = 0;
            notify = true;
        }
        getContentList(sessionId).clear();

        for (IChatModelService.IChatMonitor listener : new ArrayList<>(chatMonitors)) {
            listener.onSessionCleared(session);
        }
        if (notify) {
            for (IChatModelService.ISessionMonitor listener : new ArrayList<>(sessionMonitors)) {
                listener.onSessionUpdated(session);
            }
        }
        return session;
    }

    @Nullable
    ChatSession removeSession(long sessionId) {
        ChatSession session = sessions.get(sessionId);
        if (session == null) {
            return null;
        }
        sessionList.remove(session);
        sessions.remove(sessionId);
        List<ChatContent> contents = contentCache.get(sessionId);
        if (contents != null) {
            for (ChatContent content : contents) {
                pendingMsgSeqs.remove(content.getMsgSeq());
            }
            contents.clear();
        }
        unreadTotal -= session.unreadCount;

        for (IChatModelService.ISessionMonitor listener : new ArrayList<>(sessionMonitors)) {
            listener.onSessionRemoved(session);
            listener.onTotalUnreadChanged(unreadTotal);
        }

        return session;
    }

    /**
     * Notifies only when the message is cached for its session, otherwise returns null.
     */
    ChatContent refreshContent(ChatContent chat) {
        List<ChatContent> contentList = getContentList(chat.sessionId);
        if (contentList.contains(chat)) {
            for (IChatModelService.IChatMonitor listener : new ArrayList<>(chatMonitors)) {
                listener.onMessageUpdated(chat);
            }
            return chat;
        }
        return null;
    }

    /**
     * On a miss it caches an empty list, so the result is never null. An evicted session comes
     * back empty.
     */
    List<ChatContent> getContentList(long sessionId) {
        List<ChatContent> contents = contentCache.get(sessionId);
        if (contents == null) {
            contents = new ArrayList<>();
            contentCache.put(sessionId, contents);
        }
        return contents;
    }

    /**
     * The live list, so changes by callers alter the cache's order.
     */
    List<ChatSession> getSessionList() {
        return sessionList;
    }

    ChatSession getSession(long sessionId) {
        return sessions.get(sessionId);
    }

    /**
     * Checks membership by sessionId, not the isHide flag.
     */
    boolean isHiddenSession(ChatSession session) {
        return hiddenSessions.indexOfKey(session.sessionId) >= 0;
    }

    private ChatSession findSession(long sessionId) {
        ChatSession session = sessions.get(sessionId);
        if (session == null) {
            return hiddenSessions.get(sessionId);
        }
        return session;
    }

    void notifySessionChanged(ChatContent chat) {
        for (IChatModelService.ISessionMonitor listener : new ArrayList<>(sessionMonitors)) {
            listener.onSessionUpdated(getSession(chat.sessionId));
        }
    }

    /**
     * Capacity 10000 counted in messages, since sizeOf is the list size: e.g. 100 sessions of 100
     * messages each.
     */
    private static class ChatContentCache extends LruCache<Long, List<ChatContent>> {
        private ChatContentCache() {
            super(10000);
        }

        @Override
        protected int sizeOf(Long key, List<ChatContent> value) {
            return contentSize(key, value);
        }

        protected int contentSize(Long key, List<ChatContent> value) {
            return value.size();
        }
    }
}
