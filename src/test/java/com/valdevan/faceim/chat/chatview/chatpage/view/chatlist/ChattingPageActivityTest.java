package com.valdevan.faceim.chat.chatview.chatpage.view.chatlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.valdevan.faceim.chat.ChatComponent;
import com.valdevan.faceim.chat.R;
import com.valdevan.faceim.im.ImTestEnv;
import com.valdevan.faceim.proto.mapper.MessageMapper;
import com.valdevan.faceim.service.im.ImService;
import com.valdevan.faceim.service.im.chat.IChatModelService;
import com.valdevan.faceim.service.im.chat.TextContent;
import com.valdevan.faceim.socket.EventDispatcher;
import com.valdevan.faceim.stubs.server.StandInServers;
import com.valdevan.faceim.stubs.server.StandInState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import dataaccess.Message;

/**
 * E2: a chat opens with its history (and reads it), sends a text with a face drawn as a face,
 * shows what the friend sends meanwhile, and deletes a message.
 */
@RunWith(RobolectricTestRunner.class)
public class ChattingPageActivityTest {

    @After
    public void tearDown() {
        ImTestEnv.tearDown();
    }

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
        new ChatComponent().onCreate(RuntimeEnvironment.getApplication());
        IChatModelService model = ImService.getInstance().getChatModelService();
        EventDispatcher.dispatchChatMessage(received(1000, friend.uid, me.uid, "hello"));
        assertTrue(ImTestEnv.await(() -> model.getSession(friend.uid) != null && model.getSession(friend.uid).unreadCount == 1));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChattingPageActivity.class)
                .putExtra("uid_arguments", friend.uid);
        ChattingPageActivity activity = Robolectric.buildActivity(ChattingPageActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.messages_list);
        assertTrue(ImTestEnv.await(() -> list.getAdapter().getItemCount() == 1));
        assertEquals(0, model.getSession(friend.uid).unreadCount);

        String face = com.valdevan.faceim.libemoj.loader.EmojLoader.getInstance().getFaces().get(0).getName();
        EditText input = activity.findViewById(R.id.messageInput);
        input.setText("hi " + face);
        activity.findViewById(R.id.messageSendButton).performClick();
        assertTrue(ImTestEnv.await(() -> list.getAdapter().getItemCount() == 2
                && ((TextContent) model.getSession(friend.uid).getChatContent()).getChat().sendState == 4));
        ArrayList<Object> peerInbox = new ArrayList<>();
        assertEquals("hi " + face, ImTestEnv.pull(ImTestEnv.peer(friend, peerInbox), friend).get(0).getChatSingleText().getContent());
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        TextView bubble = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.messageText);
        Spanned shown = (Spanned) bubble.getText();
        assertEquals(1, shown.getSpans(0, shown.length(), ImageSpan.class).length);

        EventDispatcher.dispatchChatMessage(received(3000, friend.uid, me.uid, "yo"));
        assertTrue(ImTestEnv.await(() -> list.getAdapter().getItemCount() == 3));
        assertEquals(0, model.getSession(friend.uid).unreadCount);

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.messageContentContainer).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(com.valdevan.faceim.style.R.id.chat_delete_dialog).performClick();
        assertTrue(ImTestEnv.await(() -> list.getAdapter().getItemCount() == 2));
    }
}
