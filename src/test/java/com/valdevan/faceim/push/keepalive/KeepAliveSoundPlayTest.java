/*
 * Checks the notification sound path. A RecommendConfig with the notification voice switched on is
 * saved, and a push is then delivered through MessageAppManager. The test reads the
 * KeepAliveSoundPlay held by TouTiaoPushManager's message handler through reflection, then
 * inspects the shadow of its SoundPool.
 */
package com.valdevan.faceim.push.keepalive;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.SoundPool;

import com.valdevan.faceim.push.PushTestEnv;
import com.valdevan.faceim.push.push.R;
import com.valdevan.faceim.push.push.toutiaosdk.TouTiaoPushManager;
import com.valdevan.faceim.service.settings.entity.RecommendConfig;
import com.ss.android.pushmanager.client.MessageAppManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class KeepAliveSoundPlayTest {

    /** With the notification voice on, a push plays the app's notification sound through SoundPool. */
    @Test
    public void pushWithVoicePlaysNotificationSound() {
        Application app = PushTestEnv.install();
        RecommendConfig config = new RecommendConfig(app);
        config.setNotificationVoice(RecommendConfig.SWITCH_ON);
        config.save(app);

        assertTrue(MessageAppManager.inst().deliverMessage(PushTestEnv.push(44, "Ann", "ding", "")));

        KeepAliveSoundPlay sound = ReflectionHelpers.getField(TouTiaoPushManager.messageHandler, "soundPlay");
        SoundPool pool = ReflectionHelpers.getField(sound, "soundPool");
        // The shadow's load notification fires the pool's load listener, where the sound is
        // expected to be played; the check that follows passes only after that listener has run.
        shadowOf(pool).notifyResourceLoaded(R.raw.notification, true);
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.notification));
    }
}
