/*
 * Sends a text to an account that was never made a friend and checks the local side effects. The
 * failed send still creates a session for the stranger, whose latest content becomes a
 * NoticeContent. The notice is stored in its own table, and the chat table holds a row for it as
 * well as one for the text.
 */
package com.valdevan.faceim.im.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valdevan.faceim.im.ImTestEnv;
import com.valdevan.faceim.im.chat.database.ChatDatabase;
import com.valdevan.faceim.service.im.ImService;
import com.valdevan.faceim.service.im.chat.Chat;
import com.valdevan.faceim.service.im.chat.ChatContent;
import com.valdevan.faceim.service.im.chat.IChatModelService;
import com.valdevan.faceim.service.im.chat.NoticeContent;
import com.valdevan.faceim.service.im.chat.TextContent;
import com.valdevan.faceim.stubs.server.StandInServers;
import com.valdevan.faceim.stubs.server.StandInState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A text to someone who is not a friend yet (1010) fails and leaves a local notice. */
@RunWith(RobolectricTestRunner.class)
public class ContentHolderTest {

    @After
    public void tearDown() {
        ImTestEnv.tearDown();
    }

    @Test
    public void notFriendYetLeavesALocalNotice() {
        StandInState.Account me = ImTestEnv.signIn();
        // No makeFriends call, so the server sees the two accounts as strangers.
        StandInState.Account stranger = StandInServers.state().createAccount();
        assertTrue(ImTestEnv.await(() -> ImTestEnv.STATES.contains(6)));
        IChatModelService model = ImService.getInstance().getChatModelService();

        TextContent text = new TextContent("hello?");
        text.setChat(Chat.createSingle(me.uid, stranger.uid));
        model.sendMessage(text).subscribe(c -> { }, e -> { });
        // The session's latest content is the notice, not the text, so the notice is added after
        // the text.
        assertTrue(ImTestEnv.await(() -> model.getSession(stranger.uid) != null
                && model.getSession(stranger.uid).getChatContent() instanceof NoticeContent));
        assertTrue(ImTestEnv.await(() -> text.getChat().sendState == 5));

        ChatContent notice = model.getSession(stranger.uid).getChatContent();
        ChatDatabase db = ChatDatabase.create(RuntimeEnvironment.getApplication(), me.uid);
        assertTrue(ImTestEnv.await(() -> db.getNoticeContentDao().load(notice.getMsgSeq()) != null));
        // Two rows for the stranger: the text and the notice, both kept locally.
        assertEquals(2, db.getChatDao().loadList(stranger.uid, 0, 10).size());
    }
}
