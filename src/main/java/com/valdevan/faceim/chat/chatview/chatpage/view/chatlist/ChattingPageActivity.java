/*
 * Runs a single chat conversation screen: it reads the peer uid from the launching intent, creates
 * the presenter through the view callback, and fills a message list from what the presenter pushes
 * back through that callback. User actions such as sending text or media, resending, deleting,
 * opening profiles and loading older history are forwarded to the presenter. The screen also
 * coordinates the soft keyboard with an emoji panel whose height is measured once from the
 * keyboard and stored in SharedPreferences. The presenter must be bound before the list adapter is
 * built, because the adapter needs the image loader that binding creates.
 */
package com.valdevan.faceim.chat.chatview.chatpage.view.chatlist;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valdevan.faceim.chat.R;
import com.valdevan.faceim.chat.base.ChatBaseActivity;
import com.valdevan.faceim.chat.chatview.chatkit.imageloader.ChatImageLoader;
import com.valdevan.faceim.chat.chatview.chatkit.message.IEventListener;
import com.valdevan.faceim.chat.chatview.chatkit.message.ListDataFormatter;
import com.valdevan.faceim.chat.chatview.chatkit.message.MessageHolders;
import com.valdevan.faceim.chat.chatview.chatkit.message.MessageInput;
import com.valdevan.faceim.chat.chatview.chatkit.message.MessagesList;
import com.valdevan.faceim.chat.chatview.chatkit.message.MessagesListAdapter;
import com.valdevan.faceim.chat.chatview.chatpage.view.chatmanager.ChatCalculateHelper;
import com.valdevan.faceim.chat.setting.ChatSettingActivity;
import com.valdevan.faceim.libemoj.FaceFragment;
import com.valdevan.faceim.libemoj.FaceKeyboardFragment;
import com.valdevan.faceim.service.ToastUtil;
import com.valdevan.faceim.service.cv.Creation;
import com.valdevan.faceim.service.cv.Preview;
import com.valdevan.faceim.service.gallery.MediaData;
import com.valdevan.faceim.service.gallery.MultiSelect;
import com.valdevan.faceim.service.im.chat.ChatContent;
import com.valdevan.faceim.service.im.user.User;
import com.valdevan.faceim.service.keyboard.KeyBoardService;
import com.valdevan.faceim.service.log.Log;
import com.valdevan.faceim.service.login.LoginApiService;
import com.valdevan.faceim.style.LayoutTitle;
import com.valdevan.faceim.style.dialog.CommonDialogManager;
import com.valdevan.faceim.style.dialog.DeleteItemDialog;

import java.lang.reflect.Method;
import java.util.List;

import junit.framework.Assert;

@Route(path = "/chat/ChatPagerActivity")
public class ChattingPageActivity extends ChatBaseActivity
        implements IEventListener.OnIncomingAvatarClickListener<ChatContent>,
        IEventListener.OnLoadMoreListener,
        IEventListener.OnMessageClickListener<ChatContent>,
        IEventListener.OnMessageLongClickListener<ChatContent>,
        IEventListener.OnMessageSendFailureListener<ChatContent>,
        IEventListener.OnOutcomingAvatarClickListener<ChatContent>,
        IEventListener.SelectionListener, FaceFragment.OnFaceClickListener
{
    public static final String TAG = "ChattingPageActivity";

    private long targetUid;
    private EditText inputEditText;

    private LayoutTitle titleLayout;
    /**
     * Upper limit checked by onFaceClick before an emoji is inserted; typed text is not checked
     * here.
     */
    public static final int MAX_TEXT_LENGTH = 1000;

    /**
     * A measured bottom inset must be larger than this many pixels to count as an open keyboard,
     * so a navigation bar or small inset is not stored as the keyboard height.
     */
    private static final int minKeyboardHeight = 300;
    private static final String keyboardHeightKey = "KEYBOARD_HEIGHT";

    private MessagesList messagesList;
    private MessagesListAdapter<ChatContent> messagesAdapter;

    protected ChatImageLoader imageLoader;
    private ChattingPageActivityContract.Presenter presenter;
    private MessageInput messageInput;

    private FrameLayout faceContainer;

    /**
     * Touching the message list closes both the keyboard and the emoji panel.
     */
    MessagesList.TouchActionDownListener touchDownListener = () -> hideInputPanel();

    /**
     * Receives updates from the presenter and applies them to the adapter, the list scroll
     * position and the title.
     */
    private ChattingPageActivityContract.ViewI viewCallback = new ChattingPageActivityContract.ViewI()
    {
        @Override
        public void setPresenter(ChattingPageActivityContract.Presenter presenter)
        {
            bindPresenter(presenter);
        }

        // The order matters: the presenter is stored and started before it builds the image
        // loader, and setupMessagesList later passes that loader to the adapter.
        public void bindPresenter(ChattingPageActivityContract.Presenter presenter)
        {
            Assert.assertNotNull(presenter);
            ChattingPageActivity.this.presenter = presenter;
            presenter.start();
            imageLoader = ChattingPageActivity.this.presenter.createImageLoader(ChattingPageActivity.this);

        }

        @Override
        public void showMessages(List<ChatContent> messages)
        {
            messagesAdapter.setMessages(messages);
            scrollToBottom();
        }

        @Override
        public void notifyItemRangeChanged(int startPosition, int itemCount)
        {
            messagesAdapter.notifyItemRangeChanged(startPosition, itemCount);
        }

        @Override
        public void updateMessage(ChatContent message, boolean needScroll)
        {
            // The adapter is called with the chat's send state, so the row can change with that
            // state; the list scrolls only when the caller asks for it.
            messagesAdapter.removeMessage(message, message.getChat().sendState);
            if (needScroll)
            {
                scrollToBottom();
            }
        }

        @Override
        public void appendMessages(List<ChatContent> messages, int itemCount)
        {
            // The messages argument is not used here; the list jumps forward by itemCount rows
            // from the last visible row.
            final int visiblePos = messagesList.getLastVisiblePosition();
            messagesList.scrollToItem(visiblePos + itemCount);
        }

        @Override
        public void addIncomingMessage(ChatContent message)
        {
            if (!message.getChat().isMine )
            {
                ChattingPageActivity.this.messagesAdapter.updateMessage(message);
                // The list auto-scrolls only when the reader is already near the end: with 50
                // items and row 47 last visible, 50 - 47 = 3 < 4 and it scrolls, but with row 40
                // visible, 10 rows remain and the position is kept.
                boolean shouldScroll = messagesAdapter.getItemCount() -  ChattingPageActivity.this.messagesList.getLastVisiblePosition() < 4;
                if (shouldScroll)
                {
                    scrollToBottom();
                }
            }
            else
            {
                // The user's own messages always refresh the last rows and scroll to the end,
                // wherever the reader was.
                messagesAdapter.refreshLastItems();
                scrollToBottom();

            }

        }

        @Override
        public void showEmptyState()
        {
        }

        @Override
        public void clearMessages()
        {
            messagesAdapter.notifyDataSetChanged();
        }

        @Override
        public void removeMessage(ChatContent message)
        {
            messagesAdapter.refreshAll(message);
        }

        @Override
        public void showSubtitle(String subtitle)
        {

        }

        @Override
        public void showStatusText(String status)
        {

        }

        @Override
        public void setTypingState(int state, boolean hasInput)
        {

        }

        @Override
        public void setTitleText(String text)
        {
            titleLayout.setTitleTextView(text);
        }
    };

    @Override
    protected void initViews()
    {
        super.initViews();
        // The layout must be set here, before initData looks up its views.
        setContentView(R.layout.chatting_page_activity_layout);
    }

    @Override
    protected void initData()
    {
        faceContainer = findViewById(R.id.face_container);
        FaceKeyboardFragment fragment = FaceKeyboardFragment.newInstance();
        fragment.setOnFaceClickListener(this);
        // The emoji keyboard fragment goes into face_container, and this activity receives its
        // face and delete clicks.
        getSupportFragmentManager().beginTransaction().replace(R.id.face_container, fragment).commit();
        messagesList = findViewById(R.id.messages_list);
        messageInput = findViewById(R.id.input);
        inputEditText = messageInput.getInputEditText();
        // Runs after messageInput is found, because when no height is stored it focuses the input
        // to bring up the keyboard for measuring.
        initKeyboardHeight();
        messageInput.setAttachmentsListener(attachmentsListener);
        // Must come before setupMessagesList and the loadMessages call, since it creates the
        // presenter, and binding that presenter sets both the presenter field and imageLoader.
        initFromIntent(getIntent(), true);

        setupMessagesList();
        // The first load asks for 20 items; onLoadMore later asks again with a larger count.
        presenter.loadMessages(targetUid, 20);
        titleLayout = findViewById(R.id.chat_page_title_layout);
        titleLayout.setOnBackClickListener(this::finish);
        titleLayout.setMoreClickListener(view -> {
            ChatSettingActivity.start(this, targetUid);
        });
        User user = presenter.getUser(targetUid);
        // The input is shown by default and hidden again only in the read-only branch below.
        messageInput.setVisibility(View.VISIBLE);
        if (user != null) {
            titleLayout.setTitleTextView(user.getNickName());
        } else if (targetUid == -250L){
            // system notification session: read-only, no settings
            titleLayout.setTitleTextView("系统通知");
            titleLayout.setMoreIconGone(true);
            messageInput.setVisibility(View.INVISIBLE);
        }
        ChatCalculateHelper.setDensityScale(this);
        KeyBoardChangeRelativeLayout keyBoardChangeRelativeLayout = findViewById(R.id.chat_page_keyboard_change_relativelayout);
        // The layout reports shrinking height as keyboard shown and any other size change as
        // hidden; the input panel is told to hide or restore to match.
        keyBoardChangeRelativeLayout.setOnKeyBoardChangeListener(new KeyBoardChangeRelativeLayout.OnKeyBoardChangeListener()
        {
            @Override
            public void onKeyboardShown()
            {
                Log.d(TAG, "on key bord show");
                messageInput.onHidden();
            }

            @Override
            public void onKeyboardHidden()
            {
                Log.d(TAG, "on key bord hidden");
                messageInput.restoreInput();
            }
        });
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Uses the stored keyboard height if there is one. Otherwise it measures the first keyboard
     * opening, sizes the emoji panel from it and saves it, so later launches skip the measuring.
     */
    private void initKeyboardHeight() {
        SharedPreferences sp = this.getSharedPreferences(this.getPackageName(), Context.MODE_PRIVATE);
        final int height = sp.getInt(keyboardHeightKey, 0);
        if (height == 0) {
            final View container = findViewById(R.id.chat_list_container);
            container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    final Rect r = new Rect();
                    container.getWindowVisibleDisplayFrame(r);
                    // The inset below the visible frame, minus the navigation bar, is taken as the
                    // keyboard: a 2340 px root with r.bottom 1500 and a 0 px bar gives 840, which
                    // passes the 300 px threshold and is stored.
                    int softInputHeight = container.getRootView().getHeight() - r.bottom - getNavigationBarHeight();
                    if (softInputHeight > minKeyboardHeight) {
                        setInputPanelHeight(softInputHeight);
                        sp.edit().putInt(keyboardHeightKey, softInputHeight).apply();
                        // The listener removes itself only after a valid height is found, so
                        // layouts before the keyboard opens are ignored and measuring continues.
                        container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
            // The keyboard is opened on purpose so the listener above has a height to measure.
            messageInput.focusAndTouchInput();//显示键盘
        } else {
            setInputPanelHeight(height);
        }

    }

    /**
     * Takes the difference between the real display height and the usable height from getMetrics.
     * If the reflective lookup fails, the real height is 0 and the absolute value equals the full
     * usable height.
     */
    private int getNavigationBarHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return Math.abs(getRealScreenHeight() - dm.heightPixels);
    }


    /**
     * Calls Display.getRealMetrics through reflection. Any exception is printed and 0 is returned.
     */
    private int getRealScreenHeight() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        int realScreenHeight = 0;
        try {
            Class<Display> c = (Class<Display>) Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            realScreenHeight = dm.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return realScreenHeight;
    }

    /**
     * The emoji panel is given the keyboard's height so that switching between the two keeps the
     * input bar in the same place. The cast needs face_container's parent to be a LinearLayout.
     */
    private void setInputPanelHeight(int keyboardHeight) {
        LinearLayout.LayoutParams layoutParams= ((LinearLayout.LayoutParams) faceContainer.getLayoutParams());
        layoutParams.height = keyboardHeight;
        faceContainer.setLayoutParams(layoutParams);
    }

    /**
     * With the flag false nothing happens. With true, the uid is read and a presenter is
     * constructed; the new object is not kept here, and the presenter field is set only when the
     * view callback's setPresenter runs.
     */
    private void initFromIntent(Intent intent, boolean blInitCreateInfo)
    {
        if (blInitCreateInfo)
        {
            readUidFromIntent(intent);
            new ChattingPageActPresenter(this, viewCallback, targetUid);
        }

    }
    private void readUidFromIntent(Intent intent)
    {
        // A missing or zero extra leaves targetUid unchanged, so a new intent without a uid keeps
        // the current conversation.
        long uid =  intent.getLongExtra("uid_arguments", 0);
        if (uid != 0)
        {
            targetUid = uid;
        }
    }
    private void setupMessagesList()
    {
        // imageLoader must already be set by bindPresenter at this point, or the adapter receives
        // null.
        messagesAdapter = new MessagesListAdapter<>(new MessageHolders(), imageLoader);
        messagesAdapter.setMessageLongClickListener(this);
        messagesAdapter.setLoadMoreListener(this);
        messagesAdapter.setDateFormatter(new ListDataFormatter());
        messagesAdapter.setMessageSendFailureListener(this);
        messagesAdapter.setMessageClickListener(this);
        messagesAdapter.setIncomingAvatarClickListener(this);
        messagesAdapter.setOutcomingAvatarClickListener(this);
        messagesList.setOnTouchActionDownListener(touchDownListener);
        messagesList.setAdapter(messagesAdapter);
    }

    /**
     * Handles the input bar's image, camera, send and emoji buttons.
     */
    private MessageInput.InputAttachmentsClickListener attachmentsListener =  new MessageInput.InputAttachmentsClickListener()
    {
        @Override
        public void onImageClick()
        {
            MultiSelect.Request.create("发送", new MultiSelect.ICallback()
            {
                @Override
                public void onConfirm(List<MediaData> mediaList)
                {
                    Log.d("MultiSelect", "onConfirm -->"+mediaList.size());
                    // Each selected item is sent as its own media message, in the order the picker
                    // returns them, with the presenter's current user as sender.
                    for (MediaData mediaData : mediaList)
                    {
                        ChattingPageActivity.this.presenter.sendMedia(mediaData, targetUid, presenter.getCurrentUser().getUid());
                    }
                }

                @Override
                public void onSelect(List<MediaData> selectedList, int max)
                {
                    Log.d("MultiSelect", "onAdd -->"+selectedList.size());
                }

                @Override
                public void onDeselect(List<MediaData> selectedList, int max )
                {
                    Log.d("MultiSelect", "onRemove -->"+selectedList.size());
                }

                @Override
                public void onViewReady(ViewGroup panelRoot)
                {
                    Log.d("MultiSelect", "onCreateLayout -->");
                }

                @Override
                public void onCancel()
                {

                }
            }).show();
        }

        @Override
        public void onCameraClick()
        {
            // A batch preview is requested; once its controller is ready, a creation request is
            // started whose results are sent as media to this conversation.
            Preview.Request cameraRequest = Preview.Request.createBatch(new Preview.DefaultCallback(){
                @Override
                public void onControllerReady(boolean frontCamera,  Preview.IController controller)
                {
                    super.onControllerReady(frontCamera, controller);
                    Creation.Request.create(new Creation.ICallback()
                    {
                        @Override
                        public void onImageCreated(String path)
                        {
                            // The image and video callbacks differ only in the first MediaData
                            // argument, 0 here and 1 for video; both are sent the same way.
                            MediaData mediaData = new MediaData(0, path, 0L, 0L);
                            ChattingPageActivity.this.presenter.sendMedia(mediaData, targetUid, presenter.getCurrentUser().getUid());
                            Log.d("CameraRequest", "onImage -->"+path);
                        }

                        @Override
                        public void onVideoCreated(String path)
                        {
                            Log.d("CameraRequest", "onVideo -->"+path);
                            MediaData mediaData = new MediaData(1, path, 0L, 0L);
                            ChattingPageActivity.this.presenter.sendMedia(mediaData, targetUid, presenter.getCurrentUser().getUid());
                        }

                        @Override
                        public void onFailure(int code)
                        {
                            Log.d("CameraRequest", "onFailure -->"+code);
                        }
                    }).getController();

                }

            });
            // These options are set before getController so that they apply to the opened preview.
            cameraRequest.keepLastFrame = true;
            cameraRequest.backButtonVisible = false;
            cameraRequest.showHeadTips = false;
            cameraRequest.getController();
        }

        @Override
        public boolean onSubmit(CharSequence input)
        {
            // The sender comes from the login service here, while the media paths use
            // presenter.getCurrentUser().
            User currentUser = LoginApiService.getInstance().getCurrentUser();
            long currentUserId =currentUser.getUid();
            boolean rut = presenter.sendText(input, targetUid, currentUserId);
            // A false result from the presenter shows a toast, and false is returned so the input
            // bar can react to the failed send.
            if (!rut) {
                ToastUtil.showToast(ChattingPageActivity.this, "发送内容不能为空");
            }
            return rut;
        }

        @Override
        public void onEmojiClick(View v) {
            // Pan mode is set while the emoji panel is in use; hideInputPanel switches back to
            // resize mode.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            if (faceContainer.getVisibility() != View.VISIBLE) {
                faceContainer.setVisibility(View.VISIBLE);
            }
            // The button's selected state decides the direction: show the keyboard, or show the
            // emoji panel and hide the keyboard.
            if (v.isSelected()) {
                inputEditText.requestFocus();
                KeyBoardService.getInstance().showKeyboard(inputEditText);
            } else {
                messageInput.showEmojiPanel();
                KeyBoardService.getInstance().hideKeyboard(inputEditText);
            }
        }
    };

    @Override
    protected void onRestart()
    {
        super.onRestart();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        presenter.onResume();
    }

    @Override
    protected void onPause()
    {
        // The cursor is hidden and the presenter paused before the activity's own pause.
        this.inputEditText.setCursorVisible(false);
        presenter.onPause();
        super.onPause();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    protected void onDestroy()
    {
        // The presenter is torn down before the activity's own destruction. It is missing when
        // BaseActivity finished the screen for a signed-out user before initData.
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        long lastUserId = this.targetUid;
        readUidFromIntent(intent);
        // The same positive uid leaves this page unchanged, since initFromIntent with false does
        // nothing. A new uid restarts the screen, and a zero uid in the new intent is ignored
        // because readUidFromIntent keeps the old one.
        if (targetUid > 0 && lastUserId == targetUid )
        {
            initFromIntent(intent, false);
        }
        else if (lastUserId != targetUid)
        {
            // Another conversation: this page closes and a new one opens for the new uid.
            finish();
            startActivity(intent);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is consumed only on key release while the emoji panel is VISIBLE or INVISIBLE; the
        // first back closes the panel and a second one leaves the screen.
        if (event.getAction()==KeyEvent.ACTION_UP && event.getKeyCode()==KeyEvent.KEYCODE_BACK) {
            if (faceContainer.getVisibility() != View.GONE) {
                hideInputPanel();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Resets resize mode, hides cursor and keyboard, then closes the emoji panel state and its
     * container; both dispatchKeyEvent and list touches use this.
     */
    private void hideInputPanel() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.inputEditText.setCursorVisible(false);
        KeyBoardService.getInstance().hideKeyboard(inputEditText);
        messageInput.dismissEmojiPanel();
        faceContainer.setVisibility(View.GONE);
    }


    @Override
    public void onMessageLongClick(ChatContent message)
    {
        showDeleteDialog(message);
    }

    @Override
    public void onIncomingAvatarClick(ChatContent message)
    {
        if (message == null)
        {
            return;
        }
        // The incoming profile is opened with the chat session's sessionId passed as the user id
        // string.
        presenter.openUserProfile(ChattingPageActivity.this, String.valueOf(message.getChatSession().sessionId));
    }

    @Override
    public void onOutcomingAvatarClick(ChatContent message)
    {
        presenter.openUserProfile(ChattingPageActivity.this, String.valueOf(LoginApiService.getInstance().getCurrentUser().getUid()));
    }

    @Override
    public void onMessageSendFailure(ChatContent message)
    {
        if (message == null)
        {
            return;
        }
        // Confirming the dialog resends the same message object through the presenter.
        CommonDialogManager.showConfirmDialog(this, getResources().getString(R.string.chat_page_resend), false, "", () -> presenter.resendMessage(message) );
    }

    private void showDeleteDialog(ChatContent message)
    {
        DeleteItemDialog dialog = new DeleteItemDialog(this);
        dialog.setItemText(getResources().getString(R.string.chat_page_delete_session));
        dialog.setOnSessionDeleteListener(() -> {
            // The position is looked up when the user confirms, not when the dialog opens, so the
            // current list is used. If the message is gone, nothing is deleted and the dialog
            // stays open.
            int position = messagesAdapter.indexOfMessage(message);
            if (position < 0)
            {
                return;
            }
            // The presenter deletes the stored message first, then the adapter removes the row at
            // the position found above.
            presenter.deleteMessage(message);
            messagesAdapter.delete(position);
            dialog.dismiss();

        });
        dialog.show();
    }

    @Override
    public void finish()
    {
        super.finish();
    }

    @Override
    public void onLoadMore(int page, int totalItemsCount)
    {
        Log.d(TAG, "load more data = page = %d  totalItemsCount = %d",  page, totalItemsCount);
        // More history is requested only once at least 20 items are loaded. The request asks for
        // the loaded count plus 20, so 40 loaded items give a request for 60.
        if (totalItemsCount >= 20)
        {
            messagesAdapter.getItemCount();
            presenter.loadMessages(targetUid, 20 + totalItemsCount );
        }
    }
    private void scrollToBottom()
    {
        if (null != messagesList)
        {
            // Clamped at 0 so an empty adapter scrolls to row 0 instead of -1.
            int count = Math.max(0, messagesAdapter.getItemCount() - 1);
            messagesList.scrollToItem(count);
        }
    }

    @Override
    public void onMessageClick(View messageView, ChatContent message)
    {
        presenter.showMessageMenu(ChattingPageActivity.this, message, messagesAdapter.getItemCount(), messageView);
    }
    @Override
    public void onSelectionChanged(int count)
    {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result of 1000 for request 1000 is handled: the uid is returned under
        // "extra_session_id" with code 1000 and this page closes too.
        if (requestCode == 1000 && resultCode == 1000) {
            Intent intent = new Intent();
            intent.putExtra("extra_session_id" , targetUid);
            setResult(1000, intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        Log.d(TAG, "onBackPressed");
        super.onBackPressed();
    }

    @Override
    public void onFaceClick(int faceNo, String faceChar)
    {
        String inputMsg = inputEditText.getText().toString();
        // The whole current text plus the emoji must stay under MAX_TEXT_LENGTH, even when a
        // selection is about to be replaced.
        if(inputMsg.length()+faceChar.length()<MAX_TEXT_LENGTH) {
            // The emoji replaces the selection: for "abcd" with selection 1..3 and a two-character
            // face "XY", preMsg is "a", nextMsg is "d", the text becomes "aXYd" and the cursor
            // lands at 3.
            String preMsg = inputMsg.substring(0, inputEditText.getSelectionStart());
            String nextMsg=inputMsg.substring(inputEditText.getSelectionEnd(), inputMsg.length());
            inputEditText.setText(String.format("%s%s%s",preMsg, faceChar, nextMsg));
            inputEditText.setSelection(preMsg.length() + faceChar.length());
        }
    }

    @Override
    public void onDeleteClick() {
        // A synthetic DEL press and release is sent so the EditText runs its own delete handling,
        // the same as a hardware backspace.
        long eventTime = SystemClock.uptimeMillis();
        KeyEvent downEvent = new KeyEvent(eventTime, eventTime, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0);
        KeyEvent upEvent = new KeyEvent(eventTime, eventTime + 3, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL, 0);
        inputEditText.dispatchKeyEvent(downEvent);
        inputEditText.dispatchKeyEvent(upEvent);
    }
}
