/*
 * Delivers deep-link pushes through MessageAppManager and follows each one into the UI. It checks
 * the posted notification's title and text, the activity that its content intent starts, and the
 * pages the deep link route then opens. The deliver helper builds the payload with
 * PushTestEnv.push and looks up the notification by the push id, so each test uses its own id.
 */
package com.valdevan.faceim.push.push.parse.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.valdevan.faceim.chat.ChatComponent;
import com.valdevan.faceim.chat.chatview.chatpage.view.chatlist.ChattingPageActivity;
import com.valdevan.faceim.entry.EntryActivity;
import com.valdevan.faceim.push.PushTestEnv;
import com.valdevan.faceim.service.game.SlaveGameService;
import com.valdevan.faceim.service.push.PushService;
import com.valdevan.faceim.slavegame.view.slavemain.SlaveMainActivity;
import com.ss.android.pushmanager.client.MessageAppManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkActionControlTest {

    /**
     * Delivery must report true first; the shadow then returns the notification posted under that
     * id, or null when none was posted.
     */
    private static Notification deliver(Application app, int id, String deepLink) {
        assertTrue(MessageAppManager.inst().deliverMessage(PushTestEnv.push(id, "Ann", "Hello there", deepLink)));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(id);
    }

    /** A push the push SDK delivers is shown as a notification with the fields it carries. */
    @Test
    public void deliveredPushShowsNotification() {
        Application app = PushTestEnv.install();
        Notification notification = deliver(app, 42, "valdevan://im/chat?uid=5");

        assertNotNull(notification);
        assertEquals("Ann", notification.extras.getString(Notification.EXTRA_TITLE));
        // The text extra is a CharSequence, so it is read with getCharSequence and converted to a
        // String before the comparison.
        assertEquals("Hello there", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    /** Tapping the notification opens the app with its deep link, which the route opens. */
    @Test
    public void clickOpensDeepLinkPage() throws Exception {
        Application app = PushTestEnv.install();
        // The chat module is set up on the app before its deep link is routed.
        new ChatComponent().onCreate(app);
        deliver(app, 43, "valdevan://im/chat?uid=5").contentIntent.send();
        // Sending the PendingIntent queues the start, and idling the main looper lets it reach the
        // shadow's list of started activities.
        shadowOf(Looper.getMainLooper()).idle();

        Intent entry = shadowOf(app).getNextStartedActivity();
        // The tap opens EntryActivity with the link as its data, not the chat page directly;
        // routing is a separate step below.
        assertEquals(EntryActivity.class.getName(), entry.getComponent().getClassName());
        assertEquals("valdevan://im/chat?uid=5", entry.getDataString());

        // Routing the entry's Uri starts ChattingPageActivity, with the uid query value 5 carried
        // as the long extra uid_arguments.
        PushService.getInstance().getDeepLinkRoute().routeUri(app, entry.getData());
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(ChattingPageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(5L, chat.getLongExtra("uid_arguments", 0));

        // A game/profile link with uid 7 is routed the same way and starts SlaveMainActivity with
        // 7 under SlaveGameService.EXTRA_HOME_UID.
        PushService.getInstance().getDeepLinkRoute().routeUri(app, android.net.Uri.parse("valdevan://game/profile?uid=7"));
        Intent game = shadowOf(app).getNextStartedActivity();
        assertEquals(SlaveMainActivity.class.getName(), game.getComponent().getClassName());
        assertEquals(7L, game.getLongExtra(SlaveGameService.EXTRA_HOME_UID, 0));
    }
}
