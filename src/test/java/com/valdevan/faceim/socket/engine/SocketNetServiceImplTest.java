/*
 * Covers two paths from the server into the IM client. In the first, a friend signed in on a
 * second GrpcSocketClient sends a text, and the test checks that the client shows it as an unread
 * session, acknowledges its sequence number to the server, and stores it in the per-user chat
 * database. In the second, the server delivers a GAME_NOTIFY and a FRND_NOTIFY message, and the
 * test checks that listeners registered on SocketService receive them. Each test signs in through
 * ImTestEnv, waits for state 6, and polls with ImTestEnv.await.
 */
package com.valdevan.faceim.socket.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valdevan.faceim.im.ImTestEnv;
import com.valdevan.faceim.im.chat.database.ChatDatabase;
import com.valdevan.faceim.proto.mapper.TextChatMapper;
import com.valdevan.faceim.service.im.ImService;
import com.valdevan.faceim.service.im.chat.Chat;
import com.valdevan.faceim.service.im.chat.ChatSession;
import com.valdevan.faceim.service.im.chat.IChatModelService;
import com.valdevan.faceim.service.im.chat.TextContent;
import com.valdevan.faceim.service.socket.SocketService;
import com.valdevan.faceim.service.socket.entity.GameNotifyMsg;
import com.valdevan.faceim.socket.entity.MessageResponse;
import com.valdevan.faceim.socket.socket.GrpcSocketClient;
import com.valdevan.faceim.stubs.server.StandInServers;
import com.valdevan.faceim.stubs.server.StandInState;

import dataaccess.Message;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A friend's text is announced on the stream, pulled (PullMsg), acknowledged
 * (SetReceivedMsgSeq), stored and shown in its session as unread.
 */
@RunWith(RobolectricTestRunner.class)
public class SocketNetServiceImplTest {

    @After
    public void tearDown() {
        // Resets the shared IM test environment so the next test signs in afresh.
        ImTestEnv.tearDown();
    }

    @Test
    public void pullsAcknowledgesAndStoresAFriendsText() {
        StandInState.Account me = ImTestEnv.signIn();
        // State 6 must appear before any traffic so the stream is in place when the friend sends.
        assertTrue(ImTestEnv.await(() -> ImTestEnv.STATES.contains(6)));
        StandInState.Account friend = StandInServers.state().createAccount();
        // The friendship exists before the send, so the server accepts a chat between the two
        // accounts.
        StandInServers.state().makeFriends(me.uid, friend.uid);

        // The peer client is logged in as the friend; the empty list collects what it receives but
        // is not checked here.
        GrpcSocketClient peer = ImTestEnv.peer(friend, new ArrayList<>());
        TextContent text = new TextContent("hello");
        text.setChat(Chat.createSingle(friend.uid, me.uid));
        MessageResponse sent = peer.sendChatMessage(new TextChatMapper(ImTestEnv.header(friend)).toTextRequest(text));
        // The send must return code 0, and its msgSeq is the value that the acknowledgement checks
        // below compare against.
        assertEquals(0, sent.retCode.getNumber());

        IChatModelService model = ImService.getInstance().getChatModelService();
        assertTrue(ImTestEnv.await(() -> model.getSession(friend.uid) != null));
        ChatSession session = model.getSession(friend.uid);
        // One message in a session that was never opened leaves exactly one unread.
        assertEquals(1, session.unreadCount);
        assertEquals("hello", ((TextContent) session.getChatContent()).content);
        // The server's acknowledged sequence for me matching the sent message shows the client
        // acknowledged it after pulling.
        assertTrue(ImTestEnv.await(() -> StandInServers.im().ackedSeq(me.uid) == sent.msgSeq));
        assertTrue(ImTestEnv.await(() -> model.getServerMsgSeq() == sent.msgSeq));

        // Opens the database for my uid to confirm the text was also persisted, not just held in
        // memory.
        ChatDatabase db = ChatDatabase.create(RuntimeEnvironment.getApplication(), me.uid);
        assertTrue(ImTestEnv.await(() -> db.getChatDao().loadList(friend.uid, 0, 10).size() == 1));
        // The text content row is looked up by the message's sequence number.
        assertEquals("hello", db.getTextContentDao().load(session.getChatContent().getMsgSeq()).content);
        // Disconnects the friend's stream so it does not outlive the test.
        peer.disconnect();
    }

    /** Game notices and friend applications pulled from the server reach their listeners. */
    @Test
    public void handsGameNoticesAndFriendApplicationsToTheirListeners() {
        StandInState.Account me = ImTestEnv.signIn();
        assertTrue(ImTestEnv.await(() -> ImTestEnv.STATES.contains(6)));
        // Synchronized because the listeners may be called on a thread other than the test's.
        List<Object> heard = Collections.synchronizedList(new ArrayList<>());
        // Both listeners append to one list, so the order in which the notices arrive is recorded.
        SocketService.getInstance().addGameNoticeListener(heard::add);
        SocketService.getInstance().addFriendApplicationListener(heard::add);

        StandInServers.im().deliver(Message.Msg.newBuilder()
                .setHeader(Message.MsgHeader.newBuilder().setMsgModule(Message.MsgModule.GAME_NOTIFY).setSendUid(7).setRecvUid(me.uid))
                .setGameNotify(Message.GameNotifyMsg.newBuilder().setTemplate("{0} bought you").setChangedCash(30)));
        StandInServers.im().deliver(Message.Msg.newBuilder()
                .setHeader(Message.MsgHeader.newBuilder().setMsgModule(Message.MsgModule.FRND_NOTIFY).setSendUid(8).setRecvUid(me.uid))
                .setFrndNotify(Message.FrndNotifyMsg.newBuilder().setType(Message.FrndNotifyType.FN_ADD_FRND_REQUEST).setContent("be my friend")));
        // The wait is for both deliveries, since neither arrives synchronously with deliver.
        assertTrue(ImTestEnv.await(() -> heard.size() == 2));
        GameNotifyMsg notice = (GameNotifyMsg) heard.get(0);
        assertEquals("{0} bought you", notice.template);
        assertEquals(30, notice.changedCash);
        // The friend-application listener receives the request's content string, not a message
        // object.
        assertEquals("be my friend", heard.get(1));
    }
}
