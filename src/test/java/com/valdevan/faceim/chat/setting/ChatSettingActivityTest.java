/*
 * Opens ChatSettingActivity for a session that exists because one incoming text from a friend was
 * dispatched and the model was polled until it held the session. Clicking clear and confirming the
 * dialog must show the success toast and null out the session's chat content. Loading the history
 * afterwards must return an empty first page, which shows that the stored messages were removed
 * and not just the session's last-message preview. A final tap on tip-off must show a fixed toast.
 */
package com.valdevan.faceim.chat.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.valdevan.faceim.chat.R;
import com.valdevan.faceim.im.ImTestEnv;
import com.valdevan.faceim.proto.mapper.MessageMapper;
import com.valdevan.faceim.service.im.ImService;
import com.valdevan.faceim.service.im.chat.ChatContent;
import com.valdevan.faceim.service.im.chat.IChatModelService;
import com.valdevan.faceim.socket.EventDispatcher;
import com.valdevan.faceim.stubs.server.StandInServers;
import com.valdevan.faceim.stubs.server.StandInState;
import com.valdevan.faceim.service.threadpool.ThreadPoolService;
import com.valdevan.faceim.threadpool.ThreadPoolServiceImp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import dataaccess.Message;

/**
 * Chat settings clear the session's history after confirmation, and report only thanks.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatSettingActivityTest {

    @After
    public void tearDown() {
        ImTestEnv.tearDown();
    }

    @Test
    public void clearsHistoryAfterConfirm() {
        StandInState.Account me = ImTestEnv.signIn();
        // A real ThreadPoolServiceImp is installed before the message is dispatched and before the
        // activity is built.
        ThreadPoolService.getInstance().setThreadPoolService(new ThreadPoolServiceImp());
        StandInState.Account friend = StandInServers.state().createAccount();
        IChatModelService model = ImService.getInstance().getChatModelService();
        EventDispatcher.dispatchChatMessage(MessageMapper.toTextContent(Message.Msg.newBuilder()
                .setHeader(Message.MsgHeader.newBuilder().setMsgSeq(1000).setMsgModule(Message.MsgModule.CHAT)
                        .setSendUid(friend.uid).setRecvUid(me.uid).setMsgTimestamp(1700000000L))
                .setChatSingleText(Message.ChatSingleTextMsg.newBuilder().setContent("hello")).build()));
        // The activity looks up the session by the "session_id" extra, so the session has to exist
        // before the activity is built.
        assertTrue(ImTestEnv.await(() -> model.getSession(friend.uid) != null));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatSettingActivity.class)
                .putExtra("session_id", friend.uid);
        ChatSettingActivity activity = Robolectric.buildActivity(ChatSettingActivity.class, intent).setup().get();
        activity.findViewById(R.id.clear_chat).performClick();
        // The clear action only runs after the OK button of the confirmation dialog is pressed.
        ShadowDialog.getLatestDialog().findViewById(com.valdevan.faceim.style.R.id.btn_edit_dialog_ok).performClick();

        assertEquals(activity.getString(R.string.clear_success), ShadowToast.getTextOfLatestToast());
        // This is checked right after the click, with no wait, so the session object's content is
        // already null when the toast appears.
        assertNull(model.getSession(friend.uid).getChatContent());
        List<List<ChatContent>> history = new ArrayList<>();
        // loadHistory, asking for 20, is subscribed only once, guarded by the empty list; later
        // polls only check whether a page has arrived, and do not start new loads.
        assertTrue(ImTestEnv.await(() -> {
            if (history.isEmpty()) {
                model.loadHistory(friend.uid, 20).subscribe(history::add);
            }
            return !history.isEmpty();
        }));
        assertTrue(history.get(0).isEmpty());

        activity.findViewById(R.id.tip_off).performClick();
        // Tip-off opens no dialog; the toast text is compared directly.
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
    }
}
