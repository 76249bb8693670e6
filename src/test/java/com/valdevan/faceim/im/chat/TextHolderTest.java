/*
 * Sends one text to a friend and checks it from three sides: the callback, the friend's inbox and
 * the sender's database. The friend pulls exactly one message carrying the sender's uid and the
 * text. The stored chat row, looked up by the local msgSeq, holds the final sendState, and its
 * lazyMsgSeq holds the sequence the server put in the delivered header.
 */
package com.valdevan.faceim.im.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valdevan.faceim.im.ImTestEnv;
import com.valdevan.faceim.im.chat.database.ChatDatabase;
import com.valdevan.faceim.service.im.ImService;
import com.valdevan.faceim.service.im.chat.Chat;
import com.valdevan.faceim.service.im.chat.ChatContent;
import com.valdevan.faceim.service.im.chat.TextContent;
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

/** A text sent through ChatSingleText reaches the friend, and its server seq is stored. */
@RunWith(RobolectricTestRunner.class)
public class TextHolderTest {

    @After
    public void tearDown() {
        ImTestEnv.tearDown();
    }

    @Test
    public void sendsATextThatTheFriendPulls() {
        StandInState.Account me = ImTestEnv.signIn();
        StandInState.Account friend = StandInServers.state().createAccount();
        StandInServers.state().makeFriends(me.uid, friend.uid);
        // Sends are only tried once the socket state list contains 6, so the send does not race
        // the connection.
        assertTrue(ImTestEnv.await(() -> ImTestEnv.STATES.contains(6)));

        TextContent text = new TextContent("hi friend");
        text.setChat(Chat.createSingle(me.uid, friend.uid));
        List<ChatContent> done = new ArrayList<>();
        ImService.getInstance().getChatModelService().sendMessage(text).subscribe(done::add, e -> { });
        // The subscriber fires once the send completes, and sendState is read only after that.
        assertTrue(ImTestEnv.await(() -> !done.isEmpty()));
        assertEquals(4, text.getChat().sendState);

        List<Message.Msg> inbox = ImTestEnv.pull(ImTestEnv.peer(friend, new ArrayList<>()), friend);
        assertEquals(1, inbox.size());
        assertEquals(me.uid, inbox.get(0).getHeader().getSendUid());
        assertEquals("hi friend", inbox.get(0).getChatSingleText().getContent());

        // The row is keyed by the local msgSeq, while lazyMsgSeq holds the server's sequence; the
        // two are separate numbers.
        Chat stored = ChatDatabase.create(RuntimeEnvironment.getApplication(), me.uid).getChatDao().load(text.getMsgSeq());
        assertEquals(4, stored.sendState);
        assertEquals(inbox.get(0).getHeader().getMsgSeq(), stored.lazyMsgSeq);
    }
}
