package com.valdevan.faceim.chat.chatview.chatpage.view.chatlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.valdevan.faceim.bitmap.BitmapServiceImp;
import com.valdevan.faceim.chat.ChatComponent;
import com.valdevan.faceim.chat.R;
import com.valdevan.faceim.chat.add.AddFriendActivity;
import com.valdevan.faceim.chat.setting.ChatSettingActivity;
import com.valdevan.faceim.cv.CameraHost;
import com.valdevan.faceim.cv.CvServiceImp;
import com.valdevan.faceim.cv.camera.CvActivity;
import com.valdevan.faceim.gallery.GalleryActivity;
import com.valdevan.faceim.gallery.GalleryActivityTest;
import com.valdevan.faceim.im.ImTestEnv;
import com.valdevan.faceim.measure.MeasureServiceImp;
import com.valdevan.faceim.proto.mapper.MessageMapper;
import com.valdevan.faceim.service.bitmap.BitmapService;
import com.valdevan.faceim.service.cv.CvService;
import com.valdevan.faceim.service.im.ImService;
import com.valdevan.faceim.service.im.chat.IChatModelService;
import com.valdevan.faceim.service.im.chat.TextContent;
import com.valdevan.faceim.service.login.LoginApiService;
import com.valdevan.faceim.service.measure.MeasureService;
import com.valdevan.faceim.service.threadpool.ThreadPoolService;
import com.valdevan.faceim.socket.EventDispatcher;
import com.valdevan.faceim.stubs.server.StandInServers;
import com.valdevan.faceim.stubs.server.StandInState;
import com.valdevan.faceim.threadpool.ThreadPoolServiceImp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.stream.Collectors;

import dataaccess.Message;

/**
 * A chat opens with its history (and reads it) below the action bar, where a tap on more opens
 * its settings; it sends a text with a face drawn as a face, shows what the friend sends meanwhile,
 * opens the friend's profile from the avatar, and deletes a message; handed another friend's uid it
 * opens that friend's chat; a failed send is resent; a
 * friend verification is accepted; a camera photo is sent; a picture and a video picked from the
 * gallery are sent.
 */
@RunWith(RobolectricTestRunner.class)
public class ChattingPageActivityTest {

    @After
    public void tearDown() throws Exception {
        ImTestEnv.tearDown();
    }

    /**
     * Wraps text in a single-chat CHAT-module message whose header carries seq, sender, receiver
     * and the current time in whole seconds (milliseconds divided by 1000), then maps it to
     * TextContent.
     */
    private static TextContent received(long seq, long from, long to, String text) {
        return MessageMapper.toTextContent(Message.Msg.newBuilder()
                .setHeader(Message.MsgHeader.newBuilder().setMsgSeq(seq).setMsgModule(Message.MsgModule.CHAT)
                        .setSendUid(from).setRecvUid(to).setMsgTimestamp(System.currentTimeMillis() / 1000))
                .setChatSingleText(Message.ChatSingleTextMsg.newBuilder().setContent(text)).build());
    }

    @Test
    public void historySendReceiveDelete() {
        StandInState.Account me = ImTestEnv.signIn();
        StandInState.Account friend = StandInServers.state().createAccount();
        StandInServers.state().makeFriends(me.uid, friend.uid);
        assertTrue(ImTestEnv.await(() -> ImTestEnv.STATES.contains(6)));
        // Registered before the chat model service is fetched and before any message is
        // dispatched.
        new ChatComponent().onCreate(RuntimeEnvironment.getApplication());
        IChatModelService model = ImService.getInstance().getChatModelService();
        // The hello creates the session with one unread message before the page opens, so the drop
        // to 0 after the history loads shows that opening the chat read it.
        EventDispatcher.dispatchChatMessage(received(1000, friend.uid, me.uid, "hello"));
        assertTrue(ImTestEnv.await(() -> model.getSession(friend.uid) != null && model.getSession(friend.uid).unreadCount == 1));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChattingPageActivity.class)
                .putExtra("uid_arguments", friend.uid);
        ChattingPageActivity activity = Robolectric.buildActivity(ChattingPageActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.messages_list);
        // The adapter is filled from history after setup returns, so its count is polled instead
        // of read once.
        assertTrue(ImTestEnv.await(() -> list.getAdapter().getItemCount() == 1));
        assertEquals(0, model.getSession(friend.uid).unreadCount);

        // The title bar lies below the action bar, its more button right of back, and a tap on more opens the chat's settings.
        // The page is laid out at the display's next frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The title's top is taken in window coordinates so it can be compared with the bar's
        // bottom; the bar's height must be above zero, or the comparison would hold for an empty
        // bar.
        View title = activity.findViewById(R.id.chat_page_title_layout);
        int[] titleAt = new int[2];
        title.getLocationInWindow(titleAt);
        View bar = activity.findViewById(android.support.v7.appcompat.R.id.action_bar_container);
        assertTrue(bar.getHeight() > 0 && titleAt[1] >= bar.getBottom());
        View more = title.findViewById(com.valdevan.faceim.style.R.id.iv_more_icon);
        // Both edges are in the title layout's own coordinates: more must start at or to the right
        // of where back ends.
        assertTrue(more.getLeft() >= title.findViewById(com.valdevan.faceim.style.R.id.iv_back).getRight());
        int[] moreAt = new int[2];
        more.getLocationInWindow(moreAt);
        // A real DOWN then UP at more's centre, sent through the decor view, goes through
        // hit-testing as a finger would, so any view covering the button would take the tap
        // instead.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
                    moreAt[0] + more.getWidth() / 2f, moreAt[1] + more.getHeight() / 2f, 0));
        }
        // Lets the click handler and the activity start run on the main looper before the started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(ChatSettingActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // The first face from the emoji loader; its name typed in plain text is what the bubble
        // must draw as an image.
        String face = com.valdevan.faceim.libemoj.loader.EmojLoader.getInstance().getFaces().get(0).getName();
        EditText input = activity.findViewById(R.id.messageInput);
        input.setText("hi " + face);
        activity.findViewById(R.id.messageSendButton).performClick();
        // Waits for the second row and for the session's latest content to reach send state 4.
        assertTrue(ImTestEnv.await(() -> list.getAdapter().getItemCount() == 2
                && ((TextContent) model.getSession(friend.uid).getChatContent()).getChat().sendState == 4));
        ArrayList<Object> peerInbox = new ArrayList<>();
        // The copy read back from the server as the friend keeps the face as its plain name, while
        // the bubble below shows it as an image.
        assertEquals("hi " + face, ImTestEnv.pull(ImTestEnv.peer(friend, peerInbox), friend).get(0).getChatSingleText().getContent());
        // measure(0, 0) passes UNSPECIFIED specs; the layout pass then creates view holders, so
        // position 1 can be looked up.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        TextView bubble = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.messageText);
        Spanned shown = (Spanned) bubble.getText();
        // Exactly one ImageSpan, for the one face name in the text.
        assertEquals(1, shown.getSpans(0, shown.length(), ImageSpan.class).length);

        // A message that arrives while the chat is open adds a row and is read at once, so unread
        // stays 0.
        EventDispatcher.dispatchChatMessage(received(3000, friend.uid, me.uid, "yo"));
        assertTrue(ImTestEnv.await(() -> list.getAdapter().getItemCount() == 3));
        assertEquals(0, model.getSession(friend.uid).unreadCount);

        ARouter.init(RuntimeEnvironment.getApplication());
        // Row 0 is the friend's hello; its avatar tap must start a profile activity whose
        // extra_uid is the friend's uid.
        row(list, 0).findViewById(R.id.messageUserAvatar).performClick();
        assertEquals(friend.uid, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getLongExtra("extra_uid", 0));

        // A long press on row 0 opens a dialog; its delete entry removes the hello, taking the
        // list from 3 rows to 2.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.messageContentContainer).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(com.valdevan.faceim.style.R.id.chat_delete_dialog).performClick();
        assertTrue(ImTestEnv.await(() -> list.getAdapter().getItemCount() == 2));
    }

    /**
     * Registers the chat component again on every call, then runs the page through setup, which
     * creates, starts and resumes it for uid.
     */
    private static ChattingPageActivity open(long uid) {
        new ChatComponent().onCreate(RuntimeEnvironment.getApplication());
        return Robolectric.buildActivity(ChattingPageActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ChattingPageActivity.class).putExtra("uid_arguments", uid)).setup().get();
    }

    /**
     * Measures and lays out before each lookup so rows added since the last call get view holders;
     * without it findViewHolderForAdapterPosition can return null and the chained itemView throws.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The open chat, handed another friend's uid, closes and opens that friend's chat, which reads it. A draft set
     * there before the first tap does not keep the page's own tap from sliding the field over the camera button.
     */
    @Test
    public void newIntentOpensTheOtherChat() {
        StandInState.Account me = ImTestEnv.signIn();
        StandInState.Account friend = StandInServers.state().createAccount();
        StandInState.Account other = StandInServers.state().createAccount();
        assertTrue(ImTestEnv.await(() -> ImTestEnv.STATES.contains(6)));
        new ChatComponent().onCreate(RuntimeEnvironment.getApplication());
        IChatModelService model = ImService.getInstance().getChatModelService();
        // The unread message is from other, not friend, so only the chat opened through the new
        // intent can read it.
        EventDispatcher.dispatchChatMessage(received(1000, other.uid, me.uid, "yo"));
        assertTrue(ImTestEnv.await(() -> model.getSession(other.uid) != null && model.getSession(other.uid).unreadCount == 1));

        ActivityController<ChattingPageActivity> page = Robolectric.buildActivity(ChattingPageActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), ChattingPageActivity.class).putExtra("uid_arguments", friend.uid)).setup();
        page.newIntent(new Intent(RuntimeEnvironment.getApplication(), ChattingPageActivity.class).putExtra("uid_arguments", other.uid));
        assertTrue(page.get().isFinishing());
        // The replacement chat is built from the exact intent the finishing page started.
        ChattingPageActivity chat = Robolectric.buildActivity(ChattingPageActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ((EditText) chat.findViewById(R.id.messageInput)).setText("draft");
        RecyclerView list = chat.findViewById(R.id.messages_list);
        assertTrue(ImTestEnv.await(() -> list.getAdapter().getItemCount() == 1));
        assertEquals(0, model.getSession(other.uid).unreadCount);

        // One second of main-looper time lets the page's own first tap and its slide run to
        // completion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // shift is the input's left margin minus 12 dp in pixels; a difference of one pixel or
        // less counts as unmoved, allowing for rounding in dpToPx.
        int shift = ((ViewGroup.MarginLayoutParams) chat.findViewById(R.id.chat_input_edit).getLayoutParams()).leftMargin
                - com.valdevan.faceim.mediaplayer.ChatUtils.dpToPx(chat, 12);
        assertTrue(String.valueOf(shift), Math.abs(shift) > 1);
    }

    /** A send to a non-friend fails with a notice linking to the friend request; resent once friends; own avatar to profile. */
    @Test
    public void failedSendNoticeLinkResendAvatar() {
        StandInState.Account me = ImTestEnv.signIn();
        StandInState.Account other = StandInServers.state().createAccount();
        assertTrue(ImTestEnv.await(() -> ImTestEnv.STATES.contains(6)));
        ARouter.init(RuntimeEnvironment.getApplication());
        ChattingPageActivity activity = open(other.uid);
        RecyclerView list = activity.findViewById(R.id.messages_list);
        ((EditText) activity.findViewById(R.id.messageInput)).setText("hi");
        // A send to a non-friend yields two rows: the failed message at 0 with its fail marker
        // visible, and the notice at 1.
        activity.findViewById(R.id.messageSendButton).performClick();
        assertTrue(ImTestEnv.await(() -> list.getAdapter().getItemCount() == 2
                && row(list, 0).findViewById(R.id.messageSendFail).getVisibility() == View.VISIBLE));

        TextView notice = row(list, 1).findViewById(R.id.messageText);
        Spanned link = (Spanned) notice.getText();
        // Calls the notice's first ClickableSpan directly, which must start AddFriendActivity with
        // other's uid.
        link.getSpans(0, link.length(), ClickableSpan.class)[0].onClick(notice);
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AddFriendActivity.class.getName(), request.getComponent().getClassName());
        assertEquals(other.uid, request.getLongExtra("add_friend_uid_arguments", 0));

        // Friendship is made on the server before the retry, so the resend can succeed; the retry
        // runs only after OK is pressed in the confirmation dialog.
        StandInServers.state().makeFriends(me.uid, other.uid);
        row(list, 0).findViewById(R.id.messageSendFail).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.valdevan.faceim.style.R.id.btn_edit_dialog_ok).performClick();
        // The resent message moves below the notice.
        assertTrue(ImTestEnv.await(() -> row(list, 1).findViewById(R.id.messageState) != null
                && row(list, 1).findViewById(R.id.messageState).getVisibility() == View.GONE));

        // Row 1 is now my own resent message, so its avatar leads to a profile whose extra_uid is
        // mine.
        row(list, 1).findViewById(R.id.messageUserAvatar).performClick();
        assertEquals(me.uid, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getLongExtra("extra_uid", 0));
    }

    /** A friend request for a face I own shows as a verification card in the system chat; accepting it makes us friends. */
    @Test
    public void acceptsFriendVerification() throws Exception {
        StandInState.Account me = ImTestEnv.signIn();
        StandInState.Account other = StandInServers.state().createAccount();
        assertTrue(ImTestEnv.await(() -> ImTestEnv.STATES.contains(6)));
        // Posted as other to the relation endpoint, with a slave_uid from a third fresh account;
        // the 200 shows only that the server accepted the request.
        assertEquals(200, ImTestEnv.post(other, "/relation/v1/add_frnd", "{\"frnd_uid\":" + me.uid
                + ",\"source\":6,\"text\":\"it is me\",\"slave_uid\":" + StandInServers.state().createAccount().uid + "}"));

        // The chat for uid -250 must list the verification card as its only row.
        ChattingPageActivity activity = open(-250L);
        RecyclerView list = activity.findViewById(R.id.messages_list);
        assertTrue(ImTestEnv.await(() -> list.getAdapter().getItemCount() == 1));
        TextView sure = row(list, 0).findViewById(R.id.btn_sure_identity);
        sure.performClick();
        // The accepted friend's chat gets a local notice and the card turns to accepted.
        IChatModelService model = ImService.getInstance().getChatModelService();
        // Waits for both results at once: a local session with other and the button text changed
        // to the accepted string.
        assertTrue(ImTestEnv.await(() -> model.getSession(other.uid) != null
                && activity.getString(R.string.chat_account_card_sure).contentEquals(sure.getText())));
        // Checks the relation stored on the server, not only the screen.
        assertTrue(StandInServers.state().areFriends(me.uid, other.uid));
    }

    /** The camera button opens the camera; a photo taken there is sent as an image message. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void sendsCameraPhoto() throws Exception {
        StandInState.Account me = ImTestEnv.signIn();
        StandInState.Account friend = StandInServers.state().createAccount();
        StandInServers.state().makeFriends(me.uid, friend.uid);
        assertTrue(ImTestEnv.await(() -> ImTestEnv.STATES.contains(6)));
        Application app = RuntimeEnvironment.getApplication();
        // The camera and image flow use these services, so they are wired before the page and the
        // camera open.
        ThreadPoolService.getInstance().setThreadPoolService(new ThreadPoolServiceImp());
        MeasureService.getInstance().setDelegate(new MeasureServiceImp(app));
        BitmapService.getInstance().setDelegate(new BitmapServiceImp());
        CvService.getInstance().setService(new CvServiceImp(app));
        ChattingPageActivity activity = open(friend.uid);
        CameraHost.see(0);
        activity.findViewById(R.id.chat_input_camera_button).performClick();
        // Built from the intent the camera button started, so the camera runs with the arguments
        // the page gave it.
        Activity camera = Robolectric.buildActivity(CvActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertTrue(ImTestEnv.await(() -> camera.findViewById(com.valdevan.faceim.cv.R.id.creation_button) != null));
        // A plain click, not the long press that records video, takes the photo; preview_confirm
        // then hands it back to the chat.
        camera.findViewById(com.valdevan.faceim.cv.R.id.creation_button).performClick();
        assertTrue(ImTestEnv.await(() -> camera.findViewById(com.valdevan.faceim.cv.R.id.preview_confirm) != null));
        camera.findViewById(com.valdevan.faceim.cv.R.id.preview_confirm).performClick();

        RecyclerView list = activity.findViewById(R.id.messages_list);
        // The single row is the sent image, and its state indicator must be gone.
        assertTrue(ImTestEnv.await(() -> list.getAdapter().getItemCount() == 1
                && row(list, 0).findViewById(R.id.messageState).getVisibility() == View.GONE));
        // The friend's first pulled message must be an image body, not text.
        assertTrue(ImTestEnv.pull(ImTestEnv.peer(friend, new ArrayList<>()), friend).get(0).getBodyCase() == Message.Msg.BodyCase.CHAT_SINGLE_IMG);
        // On a screen 1080 px wide, the bubble is as wide as its picture.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View bubble = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(bubble.findViewById(R.id.image).getWidth(), bubble.findViewById(R.id.messageContentContainer).getWidth());
    }

    /** The gallery button opens the picker over the phone's media; a picture and a video picked there are sent. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void sendsPictureAndVideoFromGallery() throws Exception {
        // This test does not call signIn, so the current user is read from LoginApiService after
        // GalleryActivityTest.install.
        Application app = GalleryActivityTest.install();
        StandInState.Account friend = StandInServers.state().createAccount();
        StandInServers.state().makeFriends(LoginApiService.getInstance().getCurrentUser().getUid(), friend.uid);
        assertTrue(ImTestEnv.await(() -> ImTestEnv.STATES.contains(6)));
        BitmapService.getInstance().setDelegate(new BitmapServiceImp());
        ThreadPoolService.getInstance().setThreadPoolService(new ThreadPoolServiceImp());
        // A blank 320 by 240 frame is saved as PNG, then 60 KiB of zeros (61440 bytes) is appended
        // after the image data, enlarging the file without changing the picture.
        Bitmap frame = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.PNG, 100, png);
        String clip = ImTestEnv.clip("clip.mp4", 30, 640, 480).getPath();
        png.write(new byte[60 * 1024]);
        ImTestEnv.library(ImTestEnv.file("pic.png", png.toByteArray()), 200);
        ImTestEnv.library(new File(clip), 100);

        ChattingPageActivity activity = open(friend.uid);
        activity.findViewById(R.id.chat_input_image_button).performClick();
        GalleryActivity picker = Robolectric.buildActivity(GalleryActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView grid = picker.findViewById(com.valdevan.faceim.gallery.R.id.gallery_grid_layout);
        // Both media items must be listed before selection, so the grid count is polled until it
        // reaches 2.
        assertTrue(ImTestEnv.await(() -> grid.getAdapter().getItemCount() == 2));
        row(grid, 0).findViewById(com.valdevan.faceim.gallery.R.id.multi_item_select).performClick();
        row(grid, 1).findViewById(com.valdevan.faceim.gallery.R.id.multi_item_select).performClick();
        // Confirming after both rows are selected returns the two picks to the chat page.
        picker.findViewById(com.valdevan.faceim.gallery.R.id.multi_bottom_confirm_button).performClick();

        RecyclerView list = activity.findViewById(R.id.messages_list);
        // The send order is not fixed, so both rows are checked and the friend's body case names
        // are sorted before comparison; CHAT_SINGLE_IMG sorts before CHAT_SINGLE_VIDEO.
        assertTrue(ImTestEnv.await(() -> list.getAdapter().getItemCount() == 2
                && row(list, 0).findViewById(R.id.messageState).getVisibility() == View.GONE
                && row(list, 1).findViewById(R.id.messageState).getVisibility() == View.GONE));
        assertEquals("CHAT_SINGLE_IMG CHAT_SINGLE_VIDEO", ImTestEnv.pull(ImTestEnv.peer(friend, new ArrayList<>()), friend)
                .stream().map(m -> m.getBodyCase().name()).sorted().collect(Collectors.joining(" ")));
    }
}
