/*
 * Runs the chat tab's session list inside Robolectric from start to finish. The test signs in,
 * wires the router, the network-state delegate and the chat component, and then hosts a
 * SessionFragment in a bare FragmentActivity. It pushes one incoming text through EventDispatcher
 * the same way a socket message would arrive, and waits until the list shows it. It then checks
 * that a tap launches ChattingPageActivity for the sender, and that a long press followed by
 * delete removes the session from both the adapter and the chat model.
 */
package com.valdevan.faceim.chat.chatview.chatpage.view.chatsession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.valdevan.faceim.chat.ChatComponent;
import com.valdevan.faceim.chat.R;
import com.valdevan.faceim.chat.chatview.chatpage.view.chatlist.ChattingPageActivity;
import com.valdevan.faceim.im.ImTestEnv;
import com.valdevan.faceim.netstate.NetStateServiceImp;
import com.valdevan.faceim.proto.mapper.MessageMapper;
import com.valdevan.faceim.service.im.ImService;
import com.valdevan.faceim.service.im.chat.IChatModelService;
import com.valdevan.faceim.service.netstate.NetStateService;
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

import dataaccess.Message;

/**
 * The chat tab lists the sessions live, opens one, and deletes one after a long press; the
 * network banner stays hidden while connected.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionFragmentTest {

    @After
    public void tearDown() {
        // JUnit runs this after every test, even one that fails an assertion, so the ImTestEnv
        // sign-in never carries into the next test.
        ImTestEnv.tearDown();
    }

    @Test
    public void listsOpensAndDeletesSessions() {
        StandInState.Account me = ImTestEnv.signIn();
        StandInState.Account friend = StandInServers.state().createAccount();
        ARouter.init(RuntimeEnvironment.getApplication());
        // A real NetStateServiceImp is the delegate here, and the banner check below expects it to
        // report a connected state.
        NetStateService.getInstance().setDelegate(new NetStateServiceImp(RuntimeEnvironment.getApplication()));
        new ChatComponent().onCreate(RuntimeEnvironment.getApplication());
        IChatModelService model = ImService.getInstance().getChatModelService();

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SessionFragment fragment = new SessionFragment();
        // commitNow adds the fragment synchronously, so getView() on the next line already returns
        // the inflated view; a plain commit would still be pending.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.getView().findViewById(R.id.sessionsList);
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.net_error_group).getVisibility());

        // A text "hello" sent from the friend to me, with sequence 1000 and fixed header values,
        // is fed in as if it had just come off the socket.
        EventDispatcher.dispatchChatMessage(MessageMapper.toTextContent(Message.Msg.newBuilder()
                .setHeader(Message.MsgHeader.newBuilder().setMsgSeq(1000).setMsgModule(Message.MsgModule.CHAT)
                        .setSendUid(friend.uid).setRecvUid(me.uid).setMsgTimestamp(1700000000L))
                .setChatSingleText(Message.ChatSingleTextMsg.newBuilder().setContent("hello")).build()));
        // One session row and the footer.
        assertTrue(ImTestEnv.await(() -> list.getAdapter().getItemCount() == 2));
        // The RecyclerView has to be measured and laid out (here at 1080 by 1920) before it binds
        // any view holders; without this, findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Position 0 is the single session, and the footer comes after it.
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("hello", ((TextView) row.findViewById(R.id.sessionLastMessage)).getText().toString());

        row.findViewById(R.id.sessionContainer).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChattingPageActivity.class.getName(), opened.getComponent().getClassName());
        // The default of 0 means a missing extra fails the comparison, instead of matching by
        // chance.
        assertEquals(friend.uid, opened.getLongExtra("uid_arguments", 0));

        row.findViewById(R.id.sessionContainer).performLongClick();
        // The delete button's id comes from the style module's R, not the chat module's, because
        // the dialog layout belongs to that module.
        ShadowDialog.getLatestDialog().findViewById(com.valdevan.faceim.style.R.id.chat_delete_dialog).performClick();
        // A count of 1 means only the footer is left.
        assertTrue(ImTestEnv.await(() -> list.getAdapter().getItemCount() == 1));
        // Checking the model as well shows that the delete reached the stored sessions, not just
        // the adapter.
        assertTrue(model.getSessions().isEmpty());
    }
}
