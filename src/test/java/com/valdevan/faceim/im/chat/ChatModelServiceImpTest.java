/*
 * Drives the chat model through ImService against StandInServers or against messages pushed
 * straight into EventDispatcher, and checks both the model's answers and the per-user
 * ChatDatabase. Each test installs its own environment, and tearDown resets it through ImTestEnv
 * so no state leaks between tests. Sends are started with fire-and-forget subscribes, and progress
 * is observed by polling with ImTestEnv.await until sendState, the socket state list, sessions or
 * database rows reach the expected values.
 */
package com.valdevan.faceim.im.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.valdevan.faceim.im.ImTestEnv;
import com.valdevan.faceim.im.chat.database.ChatDatabase;
import com.valdevan.faceim.proto.mapper.MessageMapper;
import com.valdevan.faceim.service.im.ImService;
import com.valdevan.faceim.service.im.chat.Chat;
import com.valdevan.faceim.service.im.chat.ChatContent;
import com.valdevan.faceim.service.im.chat.DefaultSessionMonitor;
import com.valdevan.faceim.service.im.chat.IChatModelService;
import com.valdevan.faceim.service.im.chat.TextContent;
import com.valdevan.faceim.socket.EventDispatcher;
import com.valdevan.faceim.stubs.server.StandInServers;
import com.valdevan.faceim.stubs.server.StandInState;

import dataaccess.Message;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Resend, forward, and: received messages make a session with unread counts; entering it reads them, history loads
 * from the database, a message is updated and deleted, and all of it survives a restart.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatModelServiceImpTest {

    @After
    public void tearDown() {
        ImTestEnv.tearDown();
    }

    /**
     * Builds an unsent text whose single Chat runs from the given sender to the given receiver, as
     * the send tests need before calling sendMessage.
     */
    private static TextContent text(long from, long to, String words) {
        TextContent text = new TextContent(words);
        text.setChat(Chat.createSingle(from, to));
        return text;
    }

    /** A text that failed while the socket was down is sent again once it is up. */
    @Test
    public void resendsAFailedText() {
        StandInServers.start();
        Application app = ImTestEnv.install(StandInServers.setting());
        StandInState.Account me = StandInServers.state().createAccount();
        StandInState.Account friend = StandInServers.state().createAccount();
        StandInServers.state().makeFriends(me.uid, friend.uid);
        String token = me.token;
        // The server-side account now holds a different token from the one the client presents,
        // and the two disagree until the saved token is put back below.
        me.token = "not-yet";
        ImTestEnv.startSession(app, me.uid, token);
        IChatModelService model = ImService.getInstance().getChatModelService();

        TextContent text = text(me.uid, friend.uid, "again");
        model.sendMessage(text).subscribe(c -> { }, e -> { });
        assertTrue(ImTestEnv.await(() -> text.getChat().sendState == 5));

        me.token = token;
        assertTrue(ImTestEnv.await(() -> ImTestEnv.STATES.contains(6)));
        // The sequence is captured before resending so the assertion after it can show that a
        // resend reuses the content's existing msgSeq instead of taking a new one.
        long seq = text.getMsgSeq();
        model.sendMessage(text).subscribe(c -> { }, e -> { });
        assertTrue(ImTestEnv.await(() -> text.getChat().sendState == 4));
        assertEquals(seq, text.getMsgSeq());
        // Only one message reaches the friend although sendMessage was called twice, so the first
        // attempt delivered nothing.
        List<Message.Msg> inbox = ImTestEnv.pull(ImTestEnv.peer(friend, new ArrayList<>()), friend);
        assertEquals(1, inbox.size());
        assertEquals("again", inbox.get(0).getChatSingleText().getContent());
    }

    /** A sent text forwarded to two more friends reaches both and keeps the original. */
    @Test
    public void forwardsToSeveralReceivers() {
        StandInState.Account me = ImTestEnv.signIn();
        List<StandInState.Account> friends = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            friends.add(StandInServers.state().createAccount());
            StandInServers.state().makeFriends(me.uid, friends.get(i).uid);
        }
        assertTrue(ImTestEnv.await(() -> ImTestEnv.STATES.contains(6)));
        IChatModelService model = ImService.getInstance().getChatModelService();
        TextContent text = text(me.uid, friends.get(0).uid, "look");
        model.sendMessage(text).subscribe(c -> { }, e -> { });
        assertTrue(ImTestEnv.await(() -> text.getChat().sendState == 4));

        List<Long> to = new ArrayList<>();
        to.add(friends.get(1).uid);
        to.add(friends.get(2).uid);
        List<ChatContent> sent = new ArrayList<>();
        // recallMessage takes the already-sent content and a list of receiver uids, and emits one
        // content per receiver, so two friends give two items in sent.
        model.recallMessage(text, to).subscribe(sent::add, e -> { });
        // Three sessions are expected: one for the original receiver and one for each of the two
        // forward targets.
        assertTrue(ImTestEnv.await(() -> sent.size() == 2 && model.getSessions().size() == 3));
        for (StandInState.Account friend : friends) {
            List<Message.Msg> inbox = ImTestEnv.pull(ImTestEnv.peer(friend, new ArrayList<>()), friend);
            assertEquals(1, inbox.size());
            assertEquals("look", inbox.get(0).getChatSingleText().getContent());
        }
        assertEquals(3, model.getSessions().size());
        ChatDatabase db = ChatDatabase.create(RuntimeEnvironment.getApplication(), me.uid);
        // Checks the first and last friend only; each has exactly one stored row under the
        // sender's database.
        assertTrue(ImTestEnv.await(() -> db.getChatDao().loadList(friends.get(0).uid, 0, 10).size() == 1
                && db.getChatDao().loadList(friends.get(2).uid, 0, 10).size() == 1));
    }

    /**
     * Builds a CHAT-module protobuf message and maps it as an incoming text; the timestamp is
     * derived from seq, so seq 1000 gives 1700001000 and seq 2000 gives 1700002000, keeping the
     * order of the two texts stable.
     */
    static TextContent received(long seq, long from, long to, String text) {
        Message.Msg msg = Message.Msg.newBuilder()
                .setHeader(Message.MsgHeader.newBuilder().setMsgSeq(seq).setMsgModule(Message.MsgModule.CHAT)
                        .setSendUid(from).setRecvUid(to).setMsgTimestamp(1700000000L + seq))
                .setChatSingleText(Message.ChatSingleTextMsg.newBuilder().setContent(text)).build();
        return MessageMapper.toTextContent(msg);
    }

    @Test
    public void sessionsUnreadHistoryUpdateDelete() {
        // StandInServers is not started here; incoming texts are injected through EventDispatcher,
        // so no socket traffic is involved.
        Application app = ImTestEnv.install("127.0.0.1:1:1");
        ImService.getInstance().init(app, 42);
        IChatModelService model = ImService.getInstance().getChatModelService();
        // A one-slot array lets the anonymous monitor write the count; it starts at -1 so the wait
        // cannot pass before the first callback.
        int[] total = {-1};
        model.addSessionMonitor(new DefaultSessionMonitor() {
            @Override
            public void onTotalUnreadChanged(int count) {
                total[0] = count;
            }
        });

        EventDispatcher.dispatchChatMessage(received(1000, 7, 42, "hi"));
        EventDispatcher.dispatchChatMessage(received(2000, 7, 42, "there"));
        // Two texts from uid 7 to local uid 42 give one session for 7 with two unread, and a total
        // of 2.
        assertTrue(ImTestEnv.await(() -> total[0] == 2));
        assertEquals(1, model.getSessions().size());
        assertEquals(2, model.getSession(7).unreadCount);

        // enterSession clears the unread count at once: both zero checks below run without
        // waiting.
        model.enterSession(7);
        assertEquals(0, total[0]);
        assertEquals(0, model.getSession(7).unreadCount);

        ChatDatabase db = ChatDatabase.create(app, 42);
        assertTrue(ImTestEnv.await(() -> db.getChatDao().loadList(7, 0, 10).size() == 2));

        // A fresh model over the same database: history comes from the stored rows.
        ImService.getInstance().init(app, 42);
        // Calling init again for the same uid builds a new model; its single session has to come
        // from the rows stored earlier.
        IChatModelService reopened = ImService.getInstance().getChatModelService();
        assertEquals(1, reopened.getSessions().size());
        List<List<ChatContent>> history = new ArrayList<>();
        // History comes back oldest first, so "hi" (seq 1000) precedes "there" (seq 2000).
        reopened.loadHistory(7, 20).subscribe(history::add);
        assertTrue(ImTestEnv.await(() -> !history.isEmpty()));
        List<ChatContent> list = history.get(0);
        assertEquals(2, list.size());
        assertEquals("hi", ((TextContent) list.get(0)).content);
        assertEquals("there", ((TextContent) list.get(1)).content);

        TextContent last = (TextContent) list.get(1);
        last.content = "there!";
        // The edit is written through saveMessage and then checked in the text-content table by
        // msgSeq, while the delete removes a whole chat row.
        reopened.saveMessage(last);
        reopened.deleteMessage(list.get(0));
        assertTrue(ImTestEnv.await(() -> db.getChatDao().loadList(7, 0, 10).size() == 1
                && "there!".equals(db.getTextContentDao().load(last.getMsgSeq()).content)));
        // deleteMessage also removed the item from the list that loadHistory emitted, leaving only
        // the edited text.
        assertEquals(1, list.size());
    }
}
