/*
 * Drives a one-to-one chat page: it forwards view actions to the chat model service and turns
 * model events into view updates. The constructor binds itself to the view and listens for user
 * changes. start enters the session and registers chatMonitor, and onDestroy undoes all three
 * registrations. chatContents holds the most recent list from loadMessages or onMessagesLoaded,
 * and the monitor reads it. Text and media are wrapped in content addressed with Chat.createSingle
 * and go through sendChatContent, whose result or failure is reflected back onto the view. Tapping
 * a media message installs a ChatGalleryMediaLoaderImpl as the gallery's shared data delegate and
 * then opens the gallery activity.
 */
package com.valdevan.faceim.chat.chatview.chatpage.view.chatlist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.valdevan.faceim.chat.chatview.chatkit.imageloader.ChatImageLoader;
import com.valdevan.faceim.chat.chatview.chatkit.utils.glide.ChatGlideWrap;
import com.valdevan.faceim.context.async.BaseSubscriber;
import com.valdevan.faceim.mediagallery.chatcommon.chatmediaview.SnapMediaGalleryActivity;
import com.valdevan.faceim.mediagallery.chatcommon.view.ExpandHelper;
import com.valdevan.faceim.service.bitmap.BitmapService;
import com.valdevan.faceim.service.gallery.MediaData;
import com.valdevan.faceim.service.im.ImService;
import com.valdevan.faceim.service.im.chat.Chat;
import com.valdevan.faceim.service.im.chat.ChatContent;
import com.valdevan.faceim.service.im.chat.ChatSession;
import com.valdevan.faceim.service.im.chat.IChatModelService;
import com.valdevan.faceim.service.im.chat.ImageContent;
import com.valdevan.faceim.service.im.chat.TextContent;
import com.valdevan.faceim.service.im.chat.VideoContent;
import com.valdevan.faceim.service.im.user.IUserService;
import com.valdevan.faceim.service.im.user.User;
import com.valdevan.faceim.service.log.Log;
import com.valdevan.faceim.service.login.LoginApiService;
import com.valdevan.faceim.service.mediagallery.MediaGalleryDataService;
import com.valdevan.faceim.service.settings.SettingsService;
import com.valdevan.faceim.service.storage.StorageService;
import com.valdevan.faceim.service.threadpool.ThreadPoolService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChattingPageActPresenter implements ChattingPageActivityContract.Presenter {
    private static final String TAG = "ChattingPageActPresente";
    private ChattingPageActivityContract.ViewI view;
    private IChatModelService chatModelService;
    private long sessionId;
    /**
     * Starts empty, and an empty list makes the first send-state event reload history instead of
     * appending.
     */
    private List<ChatContent> chatContents = new ArrayList<>();
    private Context context;
    private OnUserUpdateListener userUpdateListener = new OnUserUpdateListener();
    private IChatModelService.IChatMonitor chatMonitor = new IChatModelService.IChatMonitor() {
        @Override
        public void onSendStateChanged(final ChatContent chatContent, int oldState, int newState) {
            // The monitor is registered with the shared chat service, so events for other sessions
            // are dropped here. This is the only callback that filters by session.
            if (sessionId != chatContent.sessionId) {
                return;
            }
            Log.d(TAG, "onSendState oldState = %1d, newState = %2d", oldState,newState);
            // An old state of 0 is handled as a message appearing for the first time; any other
            // transition updates the row already shown, using the message's own isMine flag.
            if (oldState == 0)  {
                if (chatContents.size() == 0) {
                    // Nothing is shown yet, so the first page of 20 is fetched rather than adding
                    // a single row to an empty view.
                    loadMessages(sessionId, 20);
                }
                else {
                    view.addIncomingMessage(chatContent);
                }
            }
            else  {
                Log.d(TAG, "onSendState update = " + newState);
                view.updateMessage(chatContent, chatContent.getChat().isMine);
            }
        }

        @Override
        public void onMessageAdded(ChatContent chatContent) {
            Log.d(TAG, "onRecv chatContent");
            view.addIncomingMessage(chatContent);
        }

        @Override
        public void onMessagesLoaded(List<ChatContent> chatContentList) {
            Log.d(TAG, "onLoadList chatContentList");
            // This replaces the list that the empty check above and onMessageUpdated read.
            chatContents = chatContentList;
            view.showMessages(chatContents);
        }

        @Override
        public void onMessageRemoved(ChatContent chatContent) {
            Log.d(TAG, "onRemove chatContent");
            view.removeMessage(chatContent);
        }

        @Override
        public void onSessionCleared(ChatSession chatSession) {
            view.clearMessages();
        }

        @Override
        public void onMessageMoved(int fromIndex, int toIndex) {
            Log.d(TAG, "onMove");
            view.notifyItemRangeChanged(fromIndex, toIndex);
        }

        @Override
        public void onMessageUpdated(final ChatContent chatContent) {
            // Every loaded message is refreshed with isMine false; the updated content itself is
            // not used.
            for (int i = 0; i < chatContents.size(); i++) {
                ChatContent oldContent = chatContents.get(i);
                view.updateMessage(oldContent, false);
            }
        }

    };



    /**
     * Registers the user listener here, but the chat monitor only in start, so model events reach
     * the presenter only after start.
     */
    ChattingPageActPresenter(Context context, ChattingPageActivityContract.ViewI view,  long sessionId) {
        this.view = view;
        this.sessionId = sessionId;
        this.context = context;
        this.chatModelService = ImService.getInstance().getChatModelService();
        this.view.setPresenter(this);
        ImService.getInstance().getUserService().addMonitor(userUpdateListener);
    }
    @Override
    public void loadMessages(long sessionId, final int count) {
        // Replaces chatContents with the full returned list. A count of 20 or less is treated as
        // the first page and shown whole; a larger count is treated as paging.
        chatModelService.loadHistory(sessionId,  count).subscribe(new BaseSubscriber<List<ChatContent>>() {

            @Override
            public void onNext(List<ChatContent> chatContentList) {
                super.onNext(chatContentList);

                chatContents = chatContentList;
                Log.d(TAG, "loadMoreMessages " + chatContentList.size());
                if (count > 20) {
                    // The second argument is the size remainder modulo 20, or 20 on an exact
                    // multiple. Example: 35 messages give 15, and 40 give 20.
                    int offset = chatContentList.size() % 20;
                    view.appendMessages(chatContentList, offset == 0 ? 20 : offset);
                }
                else {
                    view.showMessages(chatContentList);
                }
            }
        });
    }

    private void sendChatContent(final ChatContent content) {

        // A success updates the view with the returned content as the user's own message. A server
        // error is only logged. Any other error redraws the content that was sent with isMine
        // false.
        chatModelService.sendMessage(content)
                .subscribe(new BaseSubscriber<ChatContent>() {

                    @Override
                    public void onNext(ChatContent chatContent) {
                        super.onNext(chatContent);
                        Log.d(TAG, "chat Content send state = " + chatContent.getChat().sendState);
                        view.updateMessage(chatContent, true);
                    }

                    @Override
                    public void onServerError(int type, int code) {
                        super.onServerError(type, code);
                        Log.d(TAG, "chat Content send type = " + type + ",code = " + code);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.updateMessage(content, false);
                    }
                });

    }

    @Override
    public void resendMessage(ChatContent content) {
        sendChatContent(content);
    }

    @Override
    public void deleteMessage(ChatContent content) {
        String path = "";
        // For a video the cover file is the path passed to deleteMediaFile, not the video file.
        // The media file is deleted before the message itself.
        if (content.msgSubType.equals("CHAT_SINGLE_IMG")) {
            path = ((ImageContent)content).imgFileName;
        }
        else if (content.msgSubType.equals("CHAT_SINGLE_VIDEO")) {
            path = ((VideoContent)content).coverFileName;
        }
        StorageService.getInstance().deleteMediaFile(path);
        chatModelService.deleteMessage(content);
    }

    @Override
    public void showMessageMenu(Activity context, ChatContent chatContent, int count, View targetView) {
        // Only image and video messages react. The loader is installed as the shared delegate
        // before the activity starts, and count is forwarded as the number of history messages it
        // requests.
        if (chatContent.msgSubType.equals("CHAT_SINGLE_VIDEO") || chatContent.msgSubType.equals("CHAT_SINGLE_IMG")) {
            ChatGalleryMediaLoaderImpl loader = new ChatGalleryMediaLoaderImpl(chatContent.getChatSession().sessionId, count, chatContent.getMsgSeq());
            MediaGalleryDataService.getInstance().setDelegate(loader);
            Intent intent = new Intent(context, SnapMediaGalleryActivity.class);
            ExpandHelper.putExpandExtras(intent, targetView);
            context.startActivity(intent);
        }
    }

    @Override
    public void openUserProfile(Activity activity, String fromId) {
        // Long.valueOf throws NumberFormatException if fromId is not a decimal number.
        SettingsService.openProfile(activity, Long.valueOf(fromId));
    }

    @Override
    public ChatImageLoader createImageLoader(Activity context) {
        return ChatGlideWrap.createImageLoader(context);
    }

    @Override
    public User getUser(long uid) {
        // The fetch runs asynchronously and its result is discarded here. The method returns
        // whatever the user service holds now, which the fetch may replace later.
        if (uid > 0) {
            ImService.getInstance().getUserService().fetchUser(uid).subscribe( new BaseSubscriber<User>());
        }

        return ImService.getInstance().getUserService().getUser(uid);
    }

    @Override
    public void sendMedia(final MediaData mediaData, final long toUid, long myId) {
        Log.e(TAG, "start send media message");
        // Type 1 is handled as video and type 0 as image; any other type sends nothing.
        if (mediaData.type == 1) {
            final VideoContent videoContent = new VideoContent();
            videoContent.videoTimeLong = StorageService.getInstance().getVideoDurationSeconds(mediaData.path);
            videoContent.videoFileName = mediaData.path;
            // The existence check runs only for a non-empty path. A missing file or a directory
            // stops the send.
            if (!TextUtils.isEmpty(videoContent.videoFileName)) {
                File file = new File(videoContent.videoFileName);
                if (!file.exists() || !file.isFile()) {
                    Log.e(TAG, "video message is empty!");
                    return;
                }
            }
            videoContent.setChat(Chat.createSingle(myId, toUid));
            // The message is sent with the original path first. The copy into the media cache then
            // runs on the thread pool, and the cached path is saved back from the main looper.
            sendChatContent(videoContent);
            ThreadPoolService.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    videoContent.videoFileName = StorageService.getInstance().copyIntoMediaCache(mediaData.path, true, String.valueOf(toUid), true);
                    new Handler(context.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            ImService.getInstance().getChatModelService().saveMessage(videoContent);
                        }
                    });
                }
            });

        } else if (mediaData.type == 0) {
            ImageContent imageMessage = new ImageContent();
            // Unlike the video branch, the copy happens synchronously on the calling thread,
            // because the image size is read from the cached file. size[0] is the width and
            // size[1] the height.
            imageMessage.imgFileName = StorageService.getInstance().copyIntoMediaCache(mediaData.path, true, String.valueOf(toUid),false);
            int[] size = BitmapService.getInstance().getImageSize(imageMessage.imgFileName);
            imageMessage.imgWidth = size[0];
            imageMessage.imgHeight = size[1];
            imageMessage.setChat(Chat.createSingle(myId, toUid));
            sendChatContent(imageMessage);
        }
    }

    @Override
    public User getCurrentUser() {
        return LoginApiService.getInstance().getCurrentUser();
    }

    @Override
    public boolean sendText(CharSequence input, long toUid, long myId) {
        TextContent tx = new TextContent();
        tx.content = input.toString();
        // Whitespace-only input is rejected and false is returned. Accepted text is sent
        // untrimmed.
        if (TextUtils.isEmpty(tx.content.trim())) {
            return false;
        }

        tx.setChat(Chat.createSingle(myId, toUid));

        sendChatContent(tx);
        return true;
    }

    @Override
    public void start() {
        // Enters the session before adding the monitor; onDestroy removes them in reverse order.
        chatModelService.enterSession(sessionId);
        chatModelService.addChatMonitor(chatMonitor);
    }

    @Override
    public void onDestroy() {
        chatModelService.removeChatMonitor(chatMonitor);
        chatModelService.exitSession();
        ImService.getInstance().getUserService().removeMonitor(userUpdateListener);
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    private class OnUserUpdateListener implements IUserService.IMonitor {

        @Override
        public void onUserChanged(User user) {
            // Only a user whose uid equals the session id changes the title.
            if (user.getUid() == sessionId) {
                view.setTitleText(user.getNickName());
            }
        }
    }

}
