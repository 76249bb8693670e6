/*
 * Installs the push environment and inspects the push SDK's singletons to confirm that a message
 * handler, a context and the message dependency were set up. It then starts PushService and
 * compares AppLog's value with the one stored in SharedPreferencesService.
 */
package com.valdevan.faceim.push.push.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valdevan.faceim.push.PushTestEnv;
import com.valdevan.faceim.push.push.toutiaosdk.TouTiaoPushManager;
import com.valdevan.faceim.service.push.PushService;
import com.valdevan.faceim.service.sharedpreferences.SharedPreferencesService;
import com.ss.android.pushmanager.MessageConstants;
import com.ss.android.pushmanager.PushChannelHelper;
import com.ss.android.pushmanager.client.MessageAppManager;
import com.ss.android.tea.common.applog.AppLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushServiceImplTest {

    /** The push service set up at start initialises the push SDK and takes its messages. */
    @Test
    public void setsUpPushSdk() {
        PushTestEnv.install();

        assertNotNull(TouTiaoPushManager.messageHandler);
        assertNotNull(MessageAppManager.inst().getContext());
        // The Xiaomi push credentials are null, so no vendor credentials are configured.
        assertNull(MessageConstants.getMessageDepend().getXiaomiPushCredentials());
        // No vendor channel adapter is built in: only the SDK's own channel stays on.
        assertEquals("[2]", PushChannelHelper.getInstance().getEnabledChannelIds().toString());
        // Even an empty JSON object is accepted: deliverMessage returns true.
        assertTrue(MessageAppManager.inst().deliverMessage("{}"));

        PushService.getInstance().start();
        assertTrue(PushService.getInstance().isStarted());
        // After start, the preference applog_did_value holds the same value as AppLog.aGj(), and
        // the next check requires it to be non-empty so that two blank values cannot count as a
        // match.
        assertEquals(AppLog.aGj(), SharedPreferencesService.getInstance().getString("applog_did_value"));
        assertTrue(AppLog.aGj().length() > 0);
    }
}
