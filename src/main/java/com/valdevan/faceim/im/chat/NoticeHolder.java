/*
 * Handles notice messages, whose typed rows live in NoticeContentDao keyed by msgSeq. There is no
 * network step: sendNotice emits the content unchanged, so handleSend for a notice only caches it,
 * saves it and marks it state 4. The notices built by SendResultCallback reach the cache and
 * database through this holder's onReceived.
 */
package com.valdevan.faceim.im.chat;

import android.content.Context;

import com.valdevan.faceim.im.chat.database.ChatDao;
import com.valdevan.faceim.im.chat.database.ChatDatabase;
import com.valdevan.faceim.im.chat.database.ChatSessionDao;
import com.valdevan.faceim.im.chat.database.NoticeContentDao;
import com.valdevan.faceim.service.im.chat.Chat;
import com.valdevan.faceim.service.im.chat.ChatContent;
import com.valdevan.faceim.service.im.chat.NoticeContent;

import io.reactivex.Observable;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

class NoticeHolder extends ContentHolder {

    private final NoticeContentDao noticeDao;

    NoticeHolder(Context context, Map<String, ContentHolder> holders,ChatCache cache,  ChatDatabase database, ChatDao chatDao, ChatSessionDao sessionDao) {
        super(context, holders, cache, database, chatDao, sessionDao);

        noticeDao = database.getNoticeContentDao();
    }

    @Override
    void insertRecord(ChatContent content) {
        insertNotice((NoticeContent) content);
    }

    @Override
    void removeRecord(ChatContent content) {
        deleteNotice((NoticeContent) content);
    }

    @Override
    Observable sendContent(ChatContent content, AtomicReference current) {
        return sendNotice((NoticeContent) content, current);
    }

    @Override
    ChatContent loadRecord(long msgSeq) {
        return loadNotice(msgSeq);
    }

    /**
     * Emits the live content immediately. The working copy is left untouched, so handleSend copies
     * the existing lazyMsgSeq back.
     */
    Observable<NoticeContent> sendNotice(NoticeContent content, AtomicReference<NoticeContent> current) {

        return Observable.just(content);
    }

    NoticeContent loadNotice(long msgSeq) {
        return noticeDao.load(msgSeq);
    }

    /**
     * The Chat row and the notice row are deleted inside one executeTransaction call.
     */
    void deleteNotice(NoticeContent noticeContent) {

        database.executeTransaction(() -> {
            Chat chat = noticeContent.getChat();
            chatDao.delete(chat);
            noticeDao.delete(noticeContent);
        });

    }

    /**
     * Removes this session's notice rows through the DAO's deleteTextList. Chat rows are left to
     * clearHistory.
     */
    @Override
    void deleteAllRecords(long sessionId) {
        noticeDao.deleteTextList(sessionId);
    }


    void insertNotice(NoticeContent noticeContent) {
        noticeDao.insert(noticeContent);
    }
}
