/*
 * Base class for the per-type message handlers. It holds the shared send, receive, delete and save
 * pipelines over ChatCache and ChatDatabase, while subclasses supply the typed record table
 * (insertRecord, removeRecord, loadRecord, deleteAllRecords) and the type-specific sendContent.
 * The pipelines move between threads: the cache is touched on the main thread, rows are written on
 * the database scheduler and network sends block on the io scheduler. Before each move a copy is
 * put in an AtomicReference, so the next stage works on a snapshot. saveToDatabase writes the
 * session, the Chat row and the typed record in that order, inside one executeTransaction call.
 */
package com.valdevan.faceim.im.chat;

import android.annotation.SuppressLint;
import android.content.Context;

import com.valdevan.faceim.im.ImLog;
import com.valdevan.faceim.im.chat.database.ChatDao;
import com.valdevan.faceim.im.chat.database.ChatDatabase;
import com.valdevan.faceim.im.chat.database.ChatSessionDao;
import com.valdevan.faceim.service.im.ImService;
import com.valdevan.faceim.service.im.chat.Chat;
import com.valdevan.faceim.service.im.chat.ChatContent;
import com.valdevan.faceim.service.im.chat.ChatSession;
import com.valdevan.faceim.service.im.chat.NoticeContent;
import com.valdevan.faceim.service.im.user.User;
import com.valdevan.faceim.service.login.LoginApiService;
import com.valdevan.faceim.service.socket.ISendResultCallback;
import com.valdevan.faceim.service.socket.SocketService;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

abstract class ContentHolder<T extends ChatContent> {

    private final static String TAG = "ContentHolder";

    final private ChatSessionDao sessionDao;

    final ChatCache cache;
    final Context context;

    final ChatDatabase database;
    final ChatDao chatDao;

    /**
     * This is the shared map from ChatModelServiceImp. It is used to save a replaced message, or
     * to deliver a notice, through the holder that owns that type.
     */
    private final Map<String, ContentHolder> holders;


    ContentHolder(Context context, Map<String, ContentHolder> holders, ChatCache cache, ChatDatabase database, ChatDao chatDao, ChatSessionDao sessionDao) {
        this.context = context;
        this.holders = holders;
        this.cache = cache;

        this.database = database;
        this.chatDao = chatDao;
        this.sessionDao = sessionDao;
    }

    /**
     * Runs a send in stages. First the message is added to the cache with send state 1 and saved,
     * together with any entry the cache reports as replaced. Next, if the cache still reports the
     * message as pending, the subclass sendContent runs on io and this stage blocks until it
     * finishes. On success the state becomes 4; on any error it becomes 5. Either outcome is
     * saved, and an error still reaches the subscriber.
     */
    Observable<T> handleSend(T content) {

        final AtomicReference<T> current = new AtomicReference<>();

        final AtomicReference<ChatContent> replaced = new AtomicReference<>();

        // subscribeOn forces the cache step onto the main thread, whichever thread subscribes.
        return Observable.just(content)
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnNext(chatContent -> {
                    ImLog.logError(TAG, "handleSend add cache:" + content);
                    // The replaced entry is saved by the holder for its own msgSubType, because it
                    // may be of a different type than this message.
                    ChatContent replacedContent = cache.addContent(content, 0);
                    cache.updateSendState(content, 1);
                    current.set((T) content.copy());

                    if (replacedContent != null) {
                        replaced.set(replacedContent.copy());
                    }

                }).observeOn(database.getScheduler())
                .doOnNext(chatContent -> {
                    ImLog.logError(TAG, "handleSend add db:" + current.get());
                    saveToDatabase(current.get());

                    ChatContent replacedContent = replaced.get();
                    if (replacedContent != null) {
                        ContentHolder holder = holders.get(replacedContent.msgSubType);
                        holder.saveToDatabase(replacedContent);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .filter(o -> cache.isPending(content))
                .doOnNext(chatContent -> current.set((T) content.copy()))
                .observeOn(Schedulers.io())
                .map(chatContent -> {
                    ImLog.logError(TAG, "handleSend send:" + content);
                    // blockingFirst turns a failed send into an error thrown from this map, which
                    // the doOnError stages below handle.
                    return sendContent(content, current).blockingFirst();
                })
                .observeOn(AndroidSchedulers.mainThread())
                .filter(o -> cache.isPending(content))
                .doOnNext(chatContent -> {
                    // Subclass send steps may update the working copy, so lazyMsgSeq is read back
                    // from it into the live cached content.
                    content.getChat().lazyMsgSeq = current.get().getChat().lazyMsgSeq;
                    cache.updateSendState(content, 4);
                })
                .doOnError(e -> {
                    // Snapshots the failed state so the database doOnError below persists state 5
                    // as well.
                    cache.updateSendState(content, 5);
                    current.set((T) content.copy());
                })
                .doOnNext(o -> current.set((T) content.copy()))
                .observeOn(database.getScheduler())
                .doOnNext(chatContent -> {
                    ImLog.logError(TAG, "handleSend success:" + content);
                    saveToDatabase(current.get());
                }).doOnError(e -> {
                    ImLog.logError(TAG, "handleSend failure:" + content);
                    saveToDatabase(current.get());
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Adds the incoming content to the cache with flag 1, then saves it on the database scheduler
     * without waiting. The live object is saved, not a copy.
     */
    void onReceived(final T content) {

        final AtomicReference<T> current = new AtomicReference<>();

        Observable.just(content)
                .doOnNext(chatContent -> cache.addContent(content, 1))
                .doOnNext(chatContent -> current.set(content))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(database.getScheduler())
                .doOnNext(chatContent -> saveToDatabase(current.get()))
                .subscribe();
    }

    /**
     * Removes a message from the cache and its rows from the database. If the cache reports an
     * entry that takes its place, that entry is saved again by its own holder.
     */
    void update(final T content) {

        final AtomicReference<ChatContent> current = new AtomicReference<>();
        final AtomicReference<ChatContent> replaced = new AtomicReference<>();

        Observable.just(content)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(chatContent1 -> {
                    ChatContent replacedContent = cache.removeContent(content);
                    current.set(content.copy());
                    if (replacedContent != null) {
                        replaced.set(replacedContent.copy());
                    }
                })
                .observeOn(database.getScheduler())
                .doOnNext(chatContent1 -> {

                    // The subclass deletes both the Chat row and its own typed row.
                    removeRecord((T) current.get());

                    ChatContent replacedContent = replaced.get();
                    if (replacedContent != null) {
                        ContentHolder holder = holders.get(replacedContent.msgSubType);
                        holder.saveToDatabase(replacedContent);
                    }

                })
                .subscribe();
    }

    abstract void removeRecord(T content);

    abstract void insertRecord(T content);

    abstract Observable<T> sendContent(T content, AtomicReference<T> current);

    abstract void deleteAllRecords(long sessionId);

    abstract T loadRecord(long msgSeq);

    /**
     * The session row is written only when the content has a session that is not hidden. The Chat
     * row is always written before the typed record.
     */
    void saveToDatabase(final T content) {
        database.executeTransaction(() -> {
            ChatSession session = content.getChatSession();
            Chat chat = content.getChat();
            if (session != null && !session.isHide) {
                sessionDao.insert(session);
            }
            chatDao.insert(chat);
            insertRecord(content);
        });
    }

    /**
     * Nothing is emitted until the socket calls back, so callers using blockingFirst wait for the
     * server's answer.
     */
    Observable<T> sendToServer(final T content) {
        ImLog.logError(TAG, "start sendChat");
        return Observable.create(emitter -> {
            SendResultCallback sendResultCallback = new SendResultCallback(emitter, content);
            SocketService.getInstance().sendChatContent(content, sendResultCallback);
        });
    }


    private class SendResultCallback implements ISendResultCallback {

        // 发消息时，不是好友关系代码
        private final static int NOT_FRIEND_CODE = 1010;

        /**
         * Completes or fails the Observable built in sendToServer.
         */
        private final ObservableEmitter<T> emitter;
        private final T content;

        private SendResultCallback(ObservableEmitter<T> emitter, T content) {
            super();
            this.emitter = emitter;
            this.content = content;
        }

        @Override
        public void onSuccess() {
            ImLog.logError(TAG, "sendChat ok");
            emitter.onNext(content);
            emitter.onComplete();
        }

        @SuppressLint("CheckResult")
        @Override
        public void onFailure(int errorCode, String errorMsg) {
            ImLog.logError(TAG, "sendChat failure");
            // The send fails first. For the not-friend code, a local notice is then added to the
            // conversation.
            emitter.onError(new RuntimeException());

            if (errorCode == NOT_FRIEND_CODE) {
                long sender = LoginApiService.getInstance().getCurrentUser().getUid();
                long sessionId = content.getChatSession().sessionId;

                User user = ImService.getInstance().getUserService().getUser(sessionId);
                // The notice text uses the peer's nickname, or fixed fallback text when the user
                // is not known.
                String nickName = user != null ? user.getNickName() : "你的好友";
                String noticeTxt = String.format("在 %s 同意你的好友申请前，你的聊天消息将暂缓发送", nickName);

                NoticeContent noticeContent = new NoticeContent(noticeTxt, "发送好友申请");

                // The notice is addressed to the failed message's recipient, with the current user
                // as sender, and is stamped with the socket's connect time.
                Chat chat = Chat.createSingleForRecv(content.getChat().getRecvId(), sender);
                chat.serverTime = SocketService.getInstance().getConnectTime();
                noticeContent.setChat(chat);

                // The notice takes a local seq, as received messages do in dispatchReceived, and
                // goes through the notice holder's onReceived, so it is cached and saved like an
                // incoming message.
                noticeContent.setMsgSeq(database.getLocalMsgSeq());

                ContentHolder holder = holders.get(noticeContent.msgSubType);
                holder.onReceived(noticeContent);

            }

        }
    }
}
