/*
 * Keeps one user's chat sessions and messages in an in-memory ChatCache backed by a per-uid
 * ChatDatabase, and routes each message to a ContentHolder chosen by its msgSubType string. The
 * constructor loads every stored session, attaches its last message and, for chatType 0, its user,
 * then registers the user, relation and socket listeners that release() removes. Reads are
 * answered from the cache first. Writes change the cache on the calling thread, then hand a copy
 * to the database scheduler so the database code works on a snapshot rather than the live cached
 * object. Observables returned to callers stop emitting once released is set.
 */
package com.valdevan.faceim.im.chat;

import android.content.Context;

import com.valdevan.faceim.im.ImLog;
import com.valdevan.faceim.im.chat.database.ChatDao;
import com.valdevan.faceim.im.chat.database.ChatDatabase;
import com.valdevan.faceim.im.chat.database.ChatSessionDao;
import com.valdevan.faceim.service.im.ImService;
import com.valdevan.faceim.service.im.chat.Chat;
import com.valdevan.faceim.service.im.chat.ChatContent;
import com.valdevan.faceim.service.im.chat.ChatSession;
import com.valdevan.faceim.service.im.chat.IChatModelService;
import com.valdevan.faceim.service.im.user.IRelationService;
import com.valdevan.faceim.service.im.user.IUserService;
import com.valdevan.faceim.service.im.user.User;
import com.valdevan.faceim.service.socket.SocketService;
import com.valdevan.faceim.service.socket.listener.IOnMessageListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatModelServiceImp implements IChatModelService {

    private final static String TAG = "ChatModelServiceImp";


    /**
     * Keyed by msgSubType, with the five keys put in the constructor. The same map instance is
     * handed to every holder, so a holder can reach another type's holder when it has to save a
     * replaced message or a notice.
     */
    private final Map<String, ContentHolder> holders = new HashMap<>();

    private final ChatCache chatCache = new ChatCache();
    private final ChatDatabase database;
    private final ChatSessionDao sessionDao;
    private final ChatDao chatDao;
    private final IUserService userService = ImService.getInstance().getUserService();
    private final IRelationService relationService = ImService.getInstance().getRelationService();

    private final IUserService.IMonitor userMonitor = new UserMonitor();
    private final IRelationService.IMonitor relationMonitor = new RelationMonitor();

    private final SocketService socketService = SocketService.getInstance();
    /**
     * Every message pushed by the socket enters through dispatchReceived.
     */
    private final IOnMessageListener messageListener = content -> dispatchReceived(content);

    /**
     * Set by release(). The filters in sendMessage, recallMessage and loadHistory read it so that
     * late results are dropped. Volatile makes the write visible to whichever thread those filters
     * run on.
     */
    private volatile boolean released = false;

    public ChatModelServiceImp(Context context, long uid) {

        // Each uid gets its own database, and every DAO below comes from it.
        database = ChatDatabase.create(context, uid);

        sessionDao = database.getChatSessionDao();

        chatDao = database.getChatDao();
        // The holders must be registered before the session loop below, because toContent looks
        // them up by subtype.
        holders.put("CHAT_SINGLE_IMG", new ImageHolder(context, holders, chatCache, database, chatDao, sessionDao));
        holders.put("CHAT_SINGLE_TEXT", new TextHolder(context, holders,chatCache,  database, chatDao, sessionDao));
        holders.put("CHAT_SINGLE_VIDEO", new VideoHolder(context, holders,chatCache,  database, chatDao, sessionDao));

        holders.put("CHAT_NOTICE_MSG", new NoticeHolder(context, holders,chatCache,  database, chatDao, sessionDao));
        holders.put("CHAT_NOTICE_VERIFICATION_MSG", new NoticeVerificationHolder(context, holders, chatCache, database, chatDao, sessionDao));

        List<ChatSession> list = sessionDao.loadAll();
        for (ChatSession session : list) {

            // A negative msgSeq is skipped, so that session is cached without attached content.
            if (session.msgSeq >= 0) {
                Chat chat = chatDao.load(session.msgSeq);
                ChatContent content = toContent(chat);
                if (content != null) {
                    content.setChatSession(session);
                    session.setChatContent(content);
                }
            }

            // For chatType 0 the sessionId is used directly as the user id for the lookup.
            if (session.chatType == 0) {
                session.user = userService.getUser(session.sessionId);
            }
        }

        // The cache is filled before the monitors and socket listener are added, so their
        // callbacks always run against loaded sessions.
        chatCache.initSessions(list);

        userService.addMonitor(userMonitor);
        relationService.addMonitor(relationMonitor);

        socketService.addMessageListener(messageListener);
    }

    /**
     * Pipelines already started keep running. Only their delivery to callers is cut off by the
     * released filters.
     */
    public void release() {
        released = true;
        userService.removeMonitor(userMonitor);
        relationService.removeMonitor(relationMonitor);
        socketService.removeMessageListener(messageListener);
    }

    /**
     * Joins two tables. The Chat row supplies msgSubType, the matching holder loads its typed
     * record under the same msgSeq, and the Chat is set on that record. The method returns null
     * when either part is missing, and callers skip nulls.
     */
    private ChatContent toContent(Chat chat) {

        if (chat == null) {
            ImLog.logAvoidError(TAG, "Chat is null");
            return null;
        }

        ContentHolder holder = holders.get(chat.msgSubType);
        ChatContent content = holder.loadRecord(chat.getMsgSeq());
        if (content == null) {
            ImLog.logAvoidError(TAG, "Chat and ChatContent not match, msg seq:" + chat.getMsgSeq());
            return null;
        }

        content.setChat(chat);
        return content;
    }

    /**
     * A subtype with no holder is dropped without being stored. For example, a message arriving
     * with server seq 57 keeps 57 in lazyMsgSeq and is cached and saved under the next local seq.
     */
    private void dispatchReceived(ChatContent content) {
        ContentHolder dispatcher = holders.get(content.msgSubType);
        if (dispatcher == null) {
            return;
        }
        // Stored under a local seq like sent messages, so the two never share a key; the server
        // seq stays in lazyMsgSeq.
        content.getChat().lazyMsgSeq = content.getMsgSeq();
        content.setMsgSeq(database.getLocalMsgSeq());
        dispatcher.onReceived(content);
    }

    @Override
    public Observable<ChatContent> sendMessage(ChatContent content) {

        // Only a negative msgSeq gets a new local seq, so content that already has a seq is saved
        // again under its existing key.
        assignMsgSeq(content);

        return holders.get(content.msgSubType).handleSend(content)
                .filter(o -> !released);
    }

    private void assignMsgSeq(ChatContent content) {
        if (content.getMsgSeq() < 0) {
            content.setMsgSeq(database.getLocalMsgSeq());
        }
    }

    /**
     * Sends one copy per recipient id. The first id is sent alone. concatWith plus defer builds
     * and merges the sends to the other ids only after the first send completes, so an error on
     * the first send stops the rest. For example, with ids [11, 12, 13], 11 is sent first, then 12
     * and 13 in parallel. The caller's list loses its first element.
     */
    @Override
    public Observable<ChatContent> recallMessage(ChatContent content, List<Long> list) {

        long firstRecvId = list.get(0);

        list.remove(0);

        // Each copy takes a new msgSeq, so it is stored beside the original instead of over it.
        ChatContent firstContent = content.copy();
        // A seq of -1 makes assignMsgSeq allocate a fresh local seq.
        firstContent.setMsgSeq(-1);
        firstContent.getChat().setRecvId(firstRecvId);

        return sendMessage(firstContent)
                .concatWith(Observable.defer(() -> {
                    List<ChatContent> sendList = new ArrayList<>();
                    for (long sendId : list) {
                        ChatContent sendContent = content.copy();
                        sendContent.setMsgSeq(-1);
                        sendContent.getChat().setRecvId(sendId);
                        sendList.add(sendContent);
                    }


                    List<Observable<ChatContent>> observableList = new ArrayList<>();

                    for (ChatContent send : sendList) {
                        observableList.add(sendMessage(send));
                    }

                    return Observable.merge(observableList);

                })).filter(cContent -> !released);
    }

    /**
     * Serves from the cache when it already holds enough messages; otherwise it reads only the
     * shortfall from the database. For example, with size 20 and 8 cached, it loads 12 rows
     * starting at offset 8, and mergeContents combines them on the main thread. The cache-only
     * path returns the cached list at once and skips the released filter.
     */
    @Override
    public Observable<List<ChatContent>> loadHistory(long sessionId, int size) {

        List<ChatContent> cacheList = chatCache.getContentList(sessionId);

        int cacheSize = cacheList.size();
        int needReadSize = size - cacheSize;

        if (needReadSize <= 0) {
            return Observable.just(cacheList);
        }

        return Observable.fromCallable(() -> {
            List<ChatContent> list = new ArrayList<>();
            // All toContent loads for the page run inside one executeTransaction call on the
            // database scheduler.
            database.executeTransaction(() -> {
                List<Chat> chatList = chatDao.loadList(sessionId, cacheSize, needReadSize);
                for (Chat chat : chatList) {
                    ChatContent content = toContent(chat);
                    if (content == null) {
                        continue;
                    }
                    list.add(content);
                }
            });
            return list;
        }).subscribeOn(database.getScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .map(list -> chatCache.mergeContents(sessionId, list))
                .filter(list -> !released);
    }

    /**
     * The holder's update removes the message from the cache, deletes its rows and saves any entry
     * the cache reports as replacing it.
     */
    @Override
    public void deleteMessage(ChatContent content) {
        holders.get(content.msgSubType).update(content);
    }

    /**
     * The cache is cleared synchronously. If the cache has no such session, the method returns an
     * empty Observable and leaves the database untouched. Otherwise the database work uses a
     * snapshot copy and emits one placeholder Object on the main thread when it is done.
     */
    @Override
    public Observable<Object> clearHistory(long sessionId) {

        ChatSession session = chatCache.clearSession(sessionId);

        if (session == null) {
            return Observable.empty();
        }

        ChatSession cacheSession = session.copy();

        return Observable.fromCallable(() -> {

            database.executeTransaction(() -> {
                // The session row is written back rather than deleted, so the session itself
                // remains while its Chat rows and every holder's typed rows for that sessionId are
                // removed. Hidden sessions are not rewritten.
                if (!cacheSession.isHide) {
                    sessionDao.insert(cacheSession);
                }

                chatDao.deleteChatList(sessionId);

                for (Map.Entry<String, ContentHolder> set : holders.entrySet()) {
                    set.getValue().deleteAllRecords(sessionId);
                }

            });

            return new Object();
        }).subscribeOn(database.getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Only content the cache recognises is persisted. When refreshContent returns null, nothing is
     * written. The write is a copy saved on the database scheduler, and nothing waits for it.
     */
    @Override
    public void saveMessage(ChatContent content) {

        final ChatContent cacheContent = chatCache.refreshContent(content);

        if (cacheContent == null) {
            return;
        }

        ContentHolder holder = holders.get(cacheContent.msgSubType);
        final ChatContent clone = cacheContent.copy();

        Observable.fromCallable(() -> {
            holder.saveToDatabase(clone);
            return clone;
        }).subscribeOn(database.getScheduler())
                .subscribe();

    }

    @Override
    public void addChatMonitor(IChatMonitor monitor) {
        chatCache.addChatMonitor(monitor);
    }

    @Override
    public void removeChatMonitor(IChatMonitor monitor) {
        chatCache.removeChatMonitor(monitor);
    }


    /**
     * The cache is updated first, then a copy of the session is written in the background. Unknown
     * sessions are ignored.
     */
    @Override
    public void enterSession(long sessionId) {

        ChatSession session = chatCache.enterSession(sessionId);
        if (session == null) {
            return;
        }
        final ChatSession cacheSession = session.copy();
        Observable.fromCallable(() -> {
            sessionDao.insert(cacheSession);
            return session;
        }).subscribeOn(database.getScheduler())
                .subscribe();
    }

    @Override
    public void exitSession() {
        chatCache.exitSession();
    }

    @Override
    public List<ChatSession> getSessions() {
        return chatCache.getSessionList();
    }


    @Override
    public ChatSession getSession(long sessionId) {
        return chatCache.getSession(sessionId);
    }


    /**
     * The session is removed from the cache first; the database row is deleted afterwards through
     * a copy, and only when the cache held that session.
     */
    @Override
    public void deleteSession(long sessionId) {

        ChatSession session = chatCache.removeSession(sessionId);
        if (session == null) {
            return;
        }

        ChatSession cacheSession = session.copy();

        Observable.fromCallable(() -> {
            database.executeTransaction(() -> sessionDao.delete(cacheSession));
            return cacheSession;
        }).subscribeOn(database.getScheduler())
                .subscribe();
    }

    @Override
    public void addSessionMonitor(ISessionMonitor monitor) {
        chatCache.addSessionMonitor(monitor);
    }

    @Override
    public void removeSessionMonitor(ISessionMonitor monitor) {
        chatCache.removeSessionMonitor(monitor);
    }

    /**
     * The server seq is stored in the database separately from the local seqs that getLocalMsgSeq
     * hands out.
     */
    @Override
    public long getServerMsgSeq() {
        return database.getServerMsgSeq();
    }

    @Override
    public void setServerMsgSeq(long seq) {
        database.setServerMsgSeq(seq);
    }

    private class UserMonitor implements IUserService.IMonitor {

        @Override
        public void onUserChanged(User user) {
            chatCache.refreshSessionUser(user);
        }

    }

    private class RelationMonitor implements IRelationService.IMonitor {

        @Override
        public void onRelationChanged(User user) {
            chatCache.updateSessionUser(user);
        }

        @Override
        public void onRequestChanged(User user) {
            // A request change deletes the session keyed by that user's uid.
            deleteSession(user.getUid());
        }

    }
}
