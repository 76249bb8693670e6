/*
 * Turns the image and video messages of one chat session's history into gallery beans for a media
 * viewer, and writes edits made in the viewer back to those messages. setLoaderListener subscribes
 * to loadHistory(sessionId, count), and each emitted list is filtered and converted by handleList,
 * which then hands the beans and the index of the message with msgSeq to the listener. updateData
 * looks a bean's seq up in the list handleList last stored in chatContents and saves the changed
 * file fields, so it needs a history list to have been loaded first.
 */
package com.valdevan.faceim.chat.chatview.chatpage.view.chatlist;

import android.text.TextUtils;

import com.valdevan.faceim.mediagallery.dataloader.ImageGalleryBean;
import com.valdevan.faceim.mediagallery.dataloader.MediaGalleryBean;
import com.valdevan.faceim.mediagallery.dataloader.VideoGalleryBean;
import com.valdevan.faceim.service.im.ImService;
import com.valdevan.faceim.service.im.chat.ChatContent;
import com.valdevan.faceim.service.im.chat.ImageContent;
import com.valdevan.faceim.service.im.chat.VideoContent;
import com.valdevan.faceim.service.log.Log;
import com.valdevan.faceim.service.mediagallery.IMediaGalleryDataService;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class ChatGalleryMediaLoaderImpl implements IMediaGalleryDataService {
    private static final String TAG = "ChatGalleryMediaLoaderI";
    private List<ChatContent> chatContents;
    private long sessionId;
    /**
     * Number of history messages requested from loadHistory, not the number of gallery beans
     * produced.
     */
    private int count;
    private long msgSeq;
    /**
     * Stays 0 when no loaded media message has msgSeq, so the viewer then opens on the first bean.
     */
    private int currentIndex;
    /**
     * Never cleared, so if loadHistory emits more than once, each list's beans are appended after
     * the earlier ones and indexes keep counting from there.
     */
    private ArrayList<MediaGalleryBean> galleryBeans = new ArrayList<MediaGalleryBean>();

    public ChatGalleryMediaLoaderImpl(long sessionId, int count, long msgSeq) {
        this.sessionId = sessionId;
        this.count = count;
        this.msgSeq = msgSeq;
    }
    @Override
    public void setLoaderListener(OnChatLoaderListener listener) {
        // The listener is reached from onNext through handleList, and from onError with whatever
        // has been loaded so far; onComplete passes nothing to it.
        ImService.getInstance().getChatModelService().loadHistory(sessionId, count).subscribe(new Observer<List<ChatContent>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<ChatContent> chatContentList) {
                handleList(chatContentList);
            }

            @Override
            public void onError(Throwable e) {
                Log.d(TAG, "loadHistory failed: " + e);
                listener.onDataLoaded(galleryBeans, currentIndex);
            }

            @Override
            public void onComplete() {

            }

            public void handleList(List<ChatContent> chatContentList) {
                Log.d(TAG, "size = " + chatContentList.size());

                chatContents = chatContentList;
                for (int i = 0; i < chatContentList.size(); i++) {
                    ChatContent chatContent = chatContentList.get(i);

                    // Text and other subtypes are skipped, so bean positions count only image and
                    // video messages.
                    if (!TextUtils.equals("CHAT_SINGLE_IMG", chatContent.msgSubType)
                            && !TextUtils.equals("CHAT_SINGLE_VIDEO", chatContent.msgSubType)) {
                        continue;
                    }
                    if (chatContent.msgSubType.equals("CHAT_SINGLE_VIDEO")) {
                        // The cast relies on a CHAT_SINGLE_VIDEO subtype always being carried by a
                        // VideoContent; a mismatch would throw ClassCastException.
                        VideoContent videoContent = (VideoContent)chatContent;
                        VideoGalleryBean bean = new VideoGalleryBean();
                        bean.setDisplayName(videoContent.coverFileName);
                        bean.setThumbPath(videoContent.coverFileUrl);
                        bean.setFilePath(videoContent.videoFileName);
                        bean.setSeq(videoContent.getMsgSeq());
                        bean.setTimestamp(videoContent.sessionId);
                        bean.setAlbumName(videoContent.videoFileUrl);
                        bean.setEnabled(true);
                        galleryBeans.add(bean);
                    }
                    else if (chatContent.msgSubType.equals("CHAT_SINGLE_IMG")) {
                        ImageContent imageContent = (ImageContent) chatContent;
                        ImageGalleryBean bean = new ImageGalleryBean();
                        bean.setSeq(imageContent.getMsgSeq());
                        bean.setFilePath(imageContent.imgFileName);
                        bean.setDisplayName(imageContent.imgFileUrl);
                        bean.setThumbUrl(imageContent.thumbUrl);
                        bean.setEnabled(true);
                        bean.setTimestamp(imageContent.sessionId);
                        galleryBeans.add(bean);
                    }

                    // Example: history [text, image seq 5, video seq 7] with msgSeq 7 gives beans
                    // [image, video], and the match sets currentIndex to 1. Non-media messages
                    // never reach this check.
                    if (chatContent.getMsgSeq() == msgSeq) {
                        currentIndex = galleryBeans.size() - 1;
                    }
                }

                listener.onDataLoaded(galleryBeans, currentIndex);
            }
        });
    }

    @Override
    public void updateData(Object o) {
        if (!(o instanceof MediaGalleryBean)) {
            return;
        }
        MediaGalleryBean mediaGalleryBean = (MediaGalleryBean)o;
        ChatContent content = null;
        // Linear search by sequence number; the first message with a matching seq wins.
        for (ChatContent chatContent : chatContents) {
            if (chatContent.getMsgSeq() == mediaGalleryBean.getSeq()) {
                content = chatContent;
                break;
            }
        }

        if (content == null)  {
            return;
        }

        // Media type 1 must meet an image message and 2 a video message; any other pairing, or an
        // unknown type, saves nothing.
        if (mediaGalleryBean.getMediaType() == 1 && content.msgSubType.equals("CHAT_SINGLE_IMG")) {
            ImageGalleryBean imageGalleryBean = (ImageGalleryBean) o;
            ImageContent imageContent = (ImageContent)content;
            imageContent.imgFileName = imageGalleryBean.getFilePath();
            ImService.getInstance().getChatModelService().saveMessage(content);
        }
        else if (mediaGalleryBean.getMediaType() == 2 && content.msgSubType.equals("CHAT_SINGLE_VIDEO")) {
            VideoGalleryBean videoGalleryBean = (VideoGalleryBean) o;
            VideoContent videoContent = (VideoContent)content;
            // These are the reverse of the mappings in handleList, which filled the display name
            // from coverFileName and the file path from videoFileName.
            videoContent.coverFileName = videoGalleryBean.getDisplayName();
            videoContent.videoFileName = videoGalleryBean.getFilePath();
            ImService.getInstance().getChatModelService().saveMessage(content);
        }
    }
}
