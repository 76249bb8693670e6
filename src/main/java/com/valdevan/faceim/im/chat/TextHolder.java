/*
 * Handles plain text chat records: sending updates the cache state, then passes a copy of the
 * message to the server on an IO thread. Loading, inserting and deleting go straight to the text
 * DAO, and each deletion also removes the record's Chat row.
 */
package com.valdevan.faceim.im.chat;

import android.content.Context;

import com.valdevan.faceim.im.chat.database.ChatDao;
import com.valdevan.faceim.im.chat.database.ChatDatabase;
import com.valdevan.faceim.im.chat.database.ChatSessionDao;
import com.valdevan.faceim.im.chat.database.TextContentDao;
import com.valdevan.faceim.service.im.chat.Chat;
import com.valdevan.faceim.service.im.chat.ChatContent;
import com.valdevan.faceim.service.im.chat.TextContent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

class TextHolder extends ContentHolder {


    private final TextContentDao textContentDao;

    TextHolder(Context context, Map
            pendingMap, ChatCache chatCache
            , ChatDatabase chatDatabase,
               ChatDao chatDao, ChatSessionDao chatSessionDao) {
        super(context, pendingMap, chatCache, chatDatabase, chatDao, chatSessionDao);
        this.textContentDao = chatDatabase.getTextContentDao();
    }

    Observable<TextContent> sendText(TextContent content,
                                     AtomicReference<TextContent> value) {
        // Trace: on the main thread the cache state of content becomes 3 and a copy goes into
        // value; on an IO thread that copy is sent, and map blocks until sendToServer emits. Its
        // first item, cast to TextContent, is what subscribers receive, not content itself. If the
        // server observable fails or ends empty, blockingFirst throws and the subscriber gets
        // onError.
        return Observable.just(content)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext((TextContent it) -> cache.updateSendState(content, 3))
                .doOnNext((TextContent it) -> value.set(content.copy()))
                .observeOn(Schedulers.io())
                .map((TextContent it) -> (TextContent) sendToServer(value.get()).blockingFirst())
                ;
    }


    TextContent loadText(long recordId) {
        return textContentDao.load(recordId);
    }

    void deleteText(TextContent content) {
        database.executeTransaction(() -> {
            Chat chat = content.getChat();
            chatDao.delete(chat);
            textContentDao.delete(content);
        });
    }

    @Override
    void deleteAllRecords(long sessionId) {
        textContentDao.deleteTextList(sessionId);
    }

    void insertText(TextContent content) {
        // Unlike notices, text is inserted at once, with no user lookups and no cache update.
        textContentDao.insert(content);
    }

    @Override
    void insertRecord(ChatContent content) {
        insertText((TextContent) content);
    }

    @Override
    void removeRecord(ChatContent content) {
        deleteText((TextContent) content);
    }

    @Override
    Observable sendContent(ChatContent content,
                    AtomicReference value) {
        return sendText((TextContent) content, value);
    }

    @Override
    ChatContent loadRecord(long recordId) {
        return loadText(recordId);
    }
}
