/*
 * Keeps verification notices for a chat session and fills in the registered and unregistered
 * users' names and avatar URLs before a notice is cached and stored. The ContentHolder overrides
 * at the end cast the generic content and hand it to the typed methods. An insert chains two user
 * lookups: the second starts only after the first completes or fails, and the second one's
 * completion writes the notice to the cache and then the DAO. Sending does no network work, and a
 * delete removes the Chat row and the notice row in one transaction call.
 */
package com.valdevan.faceim.im.chat;

import android.content.Context;

import com.valdevan.faceim.im.chat.database.ChatDao;
import com.valdevan.faceim.im.chat.database.ChatDatabase;
import com.valdevan.faceim.im.chat.database.ChatSessionDao;
import com.valdevan.faceim.im.chat.database.NoticeVerificationDao;
import com.valdevan.faceim.service.im.ImService;
import com.valdevan.faceim.service.im.chat.Chat;
import com.valdevan.faceim.service.im.chat.ChatContent;
import com.valdevan.faceim.service.im.chat.NoticeVerificationContent;
import com.valdevan.faceim.service.im.user.User;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A notice is stored only after the user lookups finish, so the saved row already carries the
 * names and avatar URLs that could be fetched.
 */
class NoticeVerificationHolder extends ContentHolder {


    private final NoticeVerificationDao noticeVerificationDao;

    NoticeVerificationHolder(Context context, Map pendingMap, ChatCache chatCache, ChatDatabase chatDatabase,
                             ChatDao chatDao, ChatSessionDao chatSessionDao) {
        super(context, pendingMap, chatCache, chatDatabase, chatDao, chatSessionDao);
        // The DAO is taken once from the database passed in and used by every load, insert and
        // delete below.
        this.noticeVerificationDao = chatDatabase.getNoticeVerificationDao();
    }

    Observable<NoticeVerificationContent> sendNoticeVerification(NoticeVerificationContent content,
                                                                 AtomicReference<NoticeVerificationContent>
                                                                         value) {
        // Neither the server nor the value reference is touched; the observable just emits the
        // given content once and completes, so sending a notice changes nothing.
        return Observable.just(content);
    }

    NoticeVerificationContent loadNoticeVerification(long recordId) {
        return noticeVerificationDao.load(recordId);
    }

    void deleteNoticeVerification(NoticeVerificationContent content) {
        // The Chat row returned by content.getChat() is deleted first, then the notice row, both
        // inside the same executeTransaction callback.
        database.executeTransaction(() -> {
            Chat chat = content.getChat();
            chatDao.delete(chat);
            noticeVerificationDao.delete(content);
        });
    }

    @Override
    void deleteAllRecords(long sessionId) {
        // Deletes by session id only, through the notice DAO, with no Chat rows involved.
        noticeVerificationDao.deleteTextList(sessionId);
    }

    void insertNoticeVerification(NoticeVerificationContent content) {
        long registeredUid = content.registeredUid;
        long unregisteredUserId = content.unregisteredUid;
        // Only a positive registered id starts the lookups; with zero or a negative id the method
        // returns without touching the cache or the database, so the notice is not stored.
        if (registeredUid > 0) { //获取注册人昵称
            // No scheduler is set, so these callbacks, and the cache and DAO calls they reach, run
            // on whatever thread fetchUser emits on. The Disposable is ignored, so the chain
            // cannot be cancelled from here.
            ImService.getInstance().getUserService().fetchUser(registeredUid).subscribe(new Observer<User>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(User user) {
                    // The names are written onto the content object itself, which is the same
                    // instance later placed in the cache and inserted.
                    content.registeredName = user.getNickName();
                    content.registeredUrl = user.getAvtUrl();
                }

                @Override
                public void onError(Throwable e) {
                    onComplete();
                }

                // onError also runs onComplete, so a failed lookup for either user still puts the
                // notice in the cache and the database, without that user's name and avatar.
                @Override
                public void onComplete() { //获取被注册人昵称
                    // The unregistered id is looked up without the positive check used for the
                    // registered id.
                    ImService.getInstance().getUserService().fetchUser(unregisteredUserId).subscribe(new Observer<User>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(User user) {
                            content.unregisterUrl = user.getAvtUrl();
                            content.unregisterName = user.getNickName();
                        }

                        @Override
                        public void onError(Throwable e) {
                            onComplete();
                        }

                        @Override
                        public void onComplete() {
                            // By this point onNext has filled the names and avatars of every lookup
                            // that succeeded, so the cache and the database get the notice. The
                            // cache is updated before the insert.
                            cache.getSession(content.sessionId).setChatContent(content);
                            cache.notifySessionChanged(content);
                            cache.refreshContent(content);
                            noticeVerificationDao.insert(content);
                        }
                    });

                }
            });
        }
    }

    @Override
    void insertRecord(ChatContent content) {
        // A content that is not a NoticeVerificationContent fails here with a ClassCastException.
        insertNoticeVerification((NoticeVerificationContent) content);
    }

    @Override
    void removeRecord(ChatContent content) {
        deleteNoticeVerification((NoticeVerificationContent) content);
    }

    @Override
    Observable sendContent(ChatContent content,
                    AtomicReference value) {
        // The value reference is passed along but sendNoticeVerification never reads or sets it.
        return sendNoticeVerification((NoticeVerificationContent) content, value);
    }

    @Override
    ChatContent loadRecord(long recordId) {
        return loadNoticeVerification(recordId);
    }
}
