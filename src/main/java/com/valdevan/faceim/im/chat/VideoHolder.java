/*
 * Sends a video message in four stages: make a thumbnail, upload it, upload the video file, then
 * send the message. Each stage does its slow work on a copy held in value on a background thread;
 * back on the main thread it drops out if the cache no longer marks content as pending, copies the
 * results onto content, updates the send state and stores a fresh copy in value. That copy is then
 * saved on the database scheduler. A stage whose file name or key is already set on the copy is
 * skipped, so a video that was partly sent resumes where it stopped.
 */
package com.valdevan.faceim.im.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.valdevan.faceim.im.ImLog;
import com.valdevan.faceim.im.chat.database.ChatDao;
import com.valdevan.faceim.im.chat.database.ChatDatabase;
import com.valdevan.faceim.im.chat.database.ChatSessionDao;
import com.valdevan.faceim.im.chat.database.VideoContentDao;
import com.valdevan.faceim.service.cdn.CdnData;
import com.valdevan.faceim.service.cdn.CdnService;
import com.valdevan.faceim.service.im.chat.Chat;
import com.valdevan.faceim.service.im.chat.ChatContent;
import com.valdevan.faceim.service.im.chat.VideoContent;
import com.valdevan.faceim.service.storage.StorageService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

class VideoHolder extends ContentHolder {

    private static final String TAG = "VideoHolder";
    private final VideoContentDao videoContentDao;

    VideoHolder(Context context, Map pendingMap,
                ChatCache chatCache, ChatDatabase chatDatabase, ChatDao chatDao,
                ChatSessionDao chatSessionDao) {
        super(context, pendingMap, chatCache, chatDatabase, chatDao, chatSessionDao);
        this.videoContentDao = chatDatabase.getVideoContentDao();
    }

    Observable<VideoContent> sendVideo(VideoContent content,
                                       AtomicReference<VideoContent> value) {
        //创建缩略图
        return Observable.just(content)
                .doOnNext((VideoContent it) -> {
                    // This first step has no observeOn before it, so it runs on the subscribing
                    // thread; value must already hold a content, since its fields are read and
                    // written here.
                    VideoContent pendingContent = value.get();
                    if (!TextUtils.isEmpty(pendingContent.coverFileName)) {
                        return; //已处理
                    }
                    ImLog.logError(TAG, "video create thumbnail:" + pendingContent);
                    Point size = new Point();
                    // createThumbnail writes the frame's width and height into size, and they are
                    // copied onto the pending copy below.
                    String fileName = createThumbnail(content, pendingContent.videoFileName, size);
                    pendingContent.coverWidth = size.x;
                    pendingContent.coverHeight = size.y;
                    pendingContent.coverFileName = fileName;

                })
                .observeOn(AndroidSchedulers.mainThread()) // ui thread
                .filter((VideoContent it) -> cache.isPending(content))
                .doOnNext((VideoContent it) -> {
                    VideoContent pendingContent = value.get();
                    content.coverWidth = pendingContent.coverWidth;
                    content.coverHeight = pendingContent.coverHeight;
                    content.coverFileName = pendingContent.coverFileName;
                    // The send state set here is 1 and stays 1 after the cover upload; it becomes
                    // 3 only once the video file is uploaded.
                    cache.updateSendState(content, 1);
                })
                .doOnNext((VideoContent it) -> value.set(content.copy())) //将旧的复制到新的Pending
                .observeOn(database.getScheduler())
                .doOnNext((VideoContent it) -> saveToDatabase(value.get()))

                .observeOn(AndroidSchedulers.mainThread()) // ui thread
                .filter((VideoContent it) -> cache.isPending(content))
                .doOnNext((VideoContent it) -> value.set(content.copy()))

                .observeOn(Schedulers.io())
                .doOnNext((VideoContent it) -> {
                    VideoContent pendingContent = value.get();//上传图片
                    if (!TextUtils.isEmpty(pendingContent.coverFileKey)) {
                        return; //已处理
                    }
                    ImLog.logError(TAG, "video upload thumb:" + value.get());
                    // blockingFirst holds the IO thread until fetchCdnData emits; if it fails, the
                    // exception ends the whole chain with onError and no later stage runs.
                    CdnData cdn = CdnService.getInstance()
                            .fetchCdnData("im_img_single_chat", pendingContent.coverFileName).blockingFirst();
                    pendingContent.coverFileKey = cdn.key;
                    pendingContent.coverFileUrl = cdn.url;
                })
                .observeOn(AndroidSchedulers.mainThread()) // ui thread
                .filter((VideoContent it) -> cache.isPending(content))
                .doOnNext((VideoContent it) -> {
                    VideoContent pendingContent = value.get();
                    content.coverFileKey = pendingContent.coverFileKey;
                    content.coverFileUrl = pendingContent.coverFileUrl;
                    cache.updateSendState(content, 1);
                })

                .doOnNext((VideoContent it) -> value.set(content.copy()))

                .observeOn(database.getScheduler())
                .doOnNext((VideoContent it) -> saveToDatabase(value.get()))

                .observeOn(AndroidSchedulers.mainThread()) // ui thread
                .filter((VideoContent it) -> cache.isPending(content))
                .doOnNext((VideoContent it) -> value.set(content.copy()))

                .observeOn(Schedulers.io())
                .doOnNext((VideoContent it) -> {
                    VideoContent pendingContent = value.get();//上传视频文件
                    if (!TextUtils.isEmpty(pendingContent.videoFileKey)) {
                        return; //已处理
                    }
                    ImLog.logError(TAG, "video upload:" + pendingContent);
                    CdnData cdn = CdnService.getInstance()
                            .fetchCdnData("im_video_single_chat", value.get().videoFileName).blockingFirst();
                    pendingContent.videoFileKey = cdn.key;
                    pendingContent.videoFileUrl = cdn.url;
                })
                .observeOn(AndroidSchedulers.mainThread()) // ui thread
                .filter((VideoContent it) -> cache.isPending(content))
                .doOnNext((VideoContent it) -> {
                    VideoContent pendingContent = value.get();
                    content.videoFileKey = pendingContent.videoFileKey;
                    content.videoFileUrl = pendingContent.videoFileUrl;
                    // Both uploads are done at this point, so the send state moves to 3 before the
                    // final save and send.
                    cache.updateSendState(content, 3);
                })
                .doOnNext((VideoContent it) -> value.set(content.copy()))

                .observeOn(database.getScheduler())
                .doOnNext((VideoContent it) -> saveToDatabase(value.get()))

                .observeOn(AndroidSchedulers.mainThread()) // ui thread
                .filter((VideoContent it) -> cache.isPending(content))
                .doOnNext((VideoContent it) -> value.set(content.copy()))

                .observeOn(Schedulers.io())
                .doOnNext((VideoContent it) -> {
                    VideoContent pendingContent = value.get();//发送视频消息
                    ImLog.logError(TAG, "video send:" + pendingContent);
                    // The server's reply is waited for but discarded; only its success matters.
                    // Unlike TextHolder, the emitted item stays content.
                    sendToServer(pendingContent).blockingFirst();
                })
                .observeOn(AndroidSchedulers.mainThread()) // ui thread
                .filter((VideoContent it) -> cache.isPending(content))
                .doOnNext((VideoContent it) -> {
                    // Copies the URLs, duration and sizes from the copy sent to the server back
                    // onto content, which Observable.just emits as the final item.
                    VideoContent pendingContent = value.get();//更新聊天视频内容
                    content.coverFileUrl = pendingContent.coverFileUrl;
                    content.videoFileUrl = pendingContent.videoFileUrl;
                    content.videoTimeLong = pendingContent.videoTimeLong;
                    content.thumbWidth = pendingContent.thumbWidth;
                    content.thumbHeight = pendingContent.thumbHeight;
                    content.coverWidth = pendingContent.coverWidth;
                    content.coverHeight = pendingContent.coverHeight;
                });
    }

    VideoContent loadVideo(long recordId) {
        return videoContentDao.load(recordId);
    }

    void deleteVideo(VideoContent content) {
        database.executeTransaction(() -> {
            Chat chat = content.getChat();
            chatDao.delete(chat);
            videoContentDao.delete(content);
        });
    }

    @Override
    void deleteAllRecords(long sessionId) {
        videoContentDao.deleteVideoList(sessionId);
    }

    void insertVideo(VideoContent content) {
        videoContentDao.insert(content);
    }

    @Override
    void insertRecord(ChatContent content) {
        insertVideo((VideoContent) content);
    }

    @Override
    void removeRecord(ChatContent content) {
        deleteVideo((VideoContent) content);
    }

    @Override
    Observable sendContent(ChatContent content,
                    AtomicReference value) {
        return sendVideo((VideoContent) content, value);
    }

    @Override
    ChatContent loadRecord(long recordId) {
        return loadVideo(recordId);
    }

    // Grabs a frame of the video, stores it as a JPEG file and reports its size
    private static String createThumbnail(VideoContent content,
                                          String videoPath,
                                          Point size) {
        final Bitmap bitmap;
        // The retriever is released in the finally block even when setDataSource or getFrameAtTime
        // throws; an exception from release itself is only printed.
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            media.setDataSource(videoPath);
            bitmap = media.getFrameAtTime();
        } finally {
            try {
                media.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        size.set(bitmap.getWidth(), bitmap.getHeight());
        // Example: session 42 at time 12345 gives <thumbnail dir>/Mark_42_IM_12345.jpg.face, so
        // names differ per session and per millisecond.
        String fileName = StorageService.getInstance().getThumbnailDirectory() + File
                .separator + "Mark_" + content.getChat().sessionId
                + "_IM_" + System.currentTimeMillis() + ".jpg.face";
        FileOutputStream os;
        try {
            os = new FileOutputStream(fileName);
        } catch (FileNotFoundException e) {
            // The checked exception becomes an unchecked RuntimeException with no message, so
            // inside sendVideo it ends the chain with onError.
            throw new RuntimeException();
        }
        // JPEG at quality 100, the highest setting compress accepts.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
        try {
            // A failed close is only printed; the file name is still returned and used as the
            // cover.
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fileName;
    }
}
