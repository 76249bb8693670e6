/*
 * Checks that background IM events turn into local notifications. The two notification switches
 * are saved on in RecommendConfig and the IM service is started for user 42. A chat message and
 * then a friend application are fed through EventDispatcher, and the posted notifications are read
 * back from Robolectric's NotificationManager shadow. Notifications accumulate in one manager, so
 * the second check expects two in all and picks the friend request out by its text rather than by
 * position.
 */
package com.valdevan.faceim.service.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.valdevan.faceim.push.PushTestEnv;
import com.valdevan.faceim.proto.mapper.MessageMapper;
import com.valdevan.faceim.service.im.ImService;
import com.valdevan.faceim.service.im.chat.TextContent;
import com.valdevan.faceim.service.settings.entity.RecommendConfig;
import com.valdevan.faceim.socket.EventDispatcher;

import dataaccess.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {

    /** A chat message and a friend request in the background each post a local notification. */
    @Test
    public void backgroundMessageAndFriendRequestNotify() {
        Application app = PushTestEnv.install();
        RecommendConfig config = new RecommendConfig(app);
        config.setNewMsg(RecommendConfig.SWITCH_ON);
        config.setAddFrndReqeust(RecommendConfig.SWITCH_ON);
        config.save(app);

        // 42 is the receiving uid set on the message header below, so the chat message is
        // addressed to this account.
        ImService.getInstance().init(app, 42);
        Message.Msg msg = Message.Msg.newBuilder()
                .setHeader(Message.MsgHeader.newBuilder().setMsgSeq(1000).setMsgModule(Message.MsgModule.CHAT)
                        .setSendUid(9).setRecvUid(42).setMsgTimestamp(1700000000L))
                .setChatSingleText(Message.ChatSingleTextMsg.newBuilder().setContent("see you at 8")).build();
        // Maps the protobuf message to the TextContent the dispatcher takes. Its text is what the
        // notification's body later shows.
        TextContent content = MessageMapper.toTextContent(msg);
        EventDispatcher.dispatchChatMessage(content);
        // Runs main-looper tasks queued up to one second ahead, so the notification for the
        // message is posted before the count is taken.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        ShadowNotificationManager manager = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        List<Notification> shown = manager.getAllNotifications();
        assertEquals(1, shown.size());
        assertNotNull(shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("see you at 8", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Advances the main looper a little further before the friend application. That
        // notification is then read right after dispatch, with no further idling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        EventDispatcher.dispatchFriendApplication("Carol");
        shown = manager.getAllNotifications();
        assertEquals(2, shown.size());
        // The order of getAllNotifications is not relied on: whichever of the two carries the text
        // Carol is taken as the friend request.
        Notification request = shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString().equals("Carol")
                ? shown.get(0) : shown.get(1);
        assertNotNull(request.contentIntent);
        assertEquals("好友申请", request.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Carol", request.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
