/*
 * Handles image messages. Their typed rows live in ImageContentDao, keyed by msgSeq. The send path
 * first uploads the file through CdnService when the working copy has no file key, then copies the
 * results into the live content on the main thread with send state 3 and saves a snapshot. After
 * that it sends through sendToServer and copies the final sizes back. Between stages it rechecks
 * cache.isPending, so a message that is no longer pending stops without being sent.
 */
package com.valdevan.faceim.im.chat;

import android.content.Context;
import android.text.TextUtils;

import com.valdevan.faceim.im.ImLog;
import com.valdevan.faceim.im.chat.database.ChatDao;
import com.valdevan.faceim.im.chat.database.ChatDatabase;
import com.valdevan.faceim.im.chat.database.ChatSessionDao;
import com.valdevan.faceim.im.chat.database.ImageContentDao;
import com.valdevan.faceim.service.cdn.CdnData;
import com.valdevan.faceim.service.cdn.CdnService;
import com.valdevan.faceim.service.im.chat.Chat;
import com.valdevan.faceim.service.im.chat.ChatContent;
import com.valdevan.faceim.service.im.chat.ImageContent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

class ImageHolder extends ContentHolder {

    private final static String TAG = "VideoHolder";

    private final ImageContentDao imageDao;

    ImageHolder(Context context, Map<String, ContentHolder> holders, ChatCache cache, ChatDatabase database, ChatDao chatDao, ChatSessionDao sessionDao) {
        super(context, holders, cache, database, chatDao, sessionDao);

        imageDao = database.getImageContentDao();
    }


    @Override
    void insertRecord(ChatContent content) {
        insertImage((ImageContent) content);
    }

    @Override
    void removeRecord(ChatContent content) {
        deleteImage((ImageContent) content);
    }

    @Override
    Observable sendContent(ChatContent content, AtomicReference ref) {
        return sendImage((ImageContent) content, ref);
    }

    @Override
    ChatContent loadRecord(long msgSeq) {
        return loadImage(msgSeq);
    }

    /**
     * This is called from handleSend's map on the io scheduler, so the upload step runs on that
     * thread. The method emits the live content once the send has succeeded.
     */
    Observable<ImageContent> sendImage(ImageContent content, AtomicReference<ImageContent> current) {

        return Observable.just(content)
                .doOnNext(chatContent2 -> {
                    ImageContent imageContent = current.get();
                    // A copy that already has a file key skips the upload, so a resend after a
                    // successful upload does not upload again.
                    if (!TextUtils.isEmpty(imageContent.imgFileKey)) {
                        return;
                    }
                    ImLog.logError(TAG, "image upload:" + imageContent);
                    CdnService cdnService = CdnService.getInstance();
                    // The CDN call blocks until it returns. Its key and url are written into the
                    // working copy, not the live content, which is updated later on the main
                    // thread.
                    CdnData cdnData = cdnService.fetchCdnData("im_img_single_chat", current.get().imgFileName).blockingFirst();
                    imageContent.imgFileKey = cdnData.key;
                    imageContent.imgFileUrl = cdnData.url;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .filter(imageContent -> cache.isPending(content))
                .doOnNext(chatContent -> {
                    ImageContent imageContent = current.get();
                    content.imgWidth = imageContent.imgWidth;
                    content.imgHeight = imageContent.imgHeight;
                    content.imgFileUrl = imageContent.imgFileUrl;
                    content.imgFileKey = imageContent.imgFileKey;
                    cache.updateSendState(content, 3);
                }).doOnNext(chatContent -> current.set(content.copy()))
                .observeOn(database.getScheduler())
                .doOnNext(chatContent -> saveToDatabase(current.get()))
                .observeOn(AndroidSchedulers.mainThread())
                .filter(imageContent -> cache.isPending(content))
                .doOnNext(chatContent -> current.set(content.copy()))
                .observeOn(Schedulers.io())
                .doOnNext(chatContent -> {
                    ChatContent sendContent = current.get();
                    ImLog.logError(TAG, "image send:" + sendContent);
                    // This blocks until the socket answers. A failure throws here and ends the
                    // chain with the error that handleSend's doOnError handles.
                    sendToServer((ImageContent) sendContent).blockingFirst();
                })
                .observeOn(AndroidSchedulers.mainThread())
                .filter(imageContent -> cache.isPending(content))
                .doOnNext(chatContent -> {
                    // Image and thumbnail sizes are taken from the copy that was sent.
                    ImageContent imageContent = current.get();
                    content.imgFileUrl = imageContent.imgFileUrl;
                    content.imgWidth = imageContent.imgWidth;
                    content.imgHeight = imageContent.imgHeight;

                    content.thumbWidth = imageContent.thumbWidth;
                    content.thumbHeight = imageContent.thumbHeight;

                });
    }

    ImageContent loadImage(long msgSeq) {
        return imageDao.load(msgSeq);
    }

    /**
     * The Chat row and the image row are deleted inside one executeTransaction call.
     */
    void deleteImage(ImageContent imageContent) {
        database.executeTransaction(() -> {
            Chat chat = imageContent.getChat();
            chatDao.delete(chat);
            imageDao.delete(imageContent);
        });
    }

    /**
     * Only image rows for the session are removed here. clearHistory deletes the Chat rows
     * separately.
     */
    @Override
    void deleteAllRecords(long sessionId) {
        imageDao.deleteImageList(sessionId);
    }

    void insertImage(ImageContent imageContent) {
        imageDao.insert(imageContent);
    }

}
