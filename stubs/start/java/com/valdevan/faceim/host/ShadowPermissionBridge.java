package com.valdevan.faceim.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.yanzhenjie.permission.source.Source;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Host side (Robolectric) of the phone's runtime-permission dialog, answered as a user who taps
 * Allow (or Deny, for permissions a run names with refuse). AndPermission's bridge asks through its own activity (BridgeActivity, started for the
 * request), which Robolectric does not start in a test; here the request is answered where the
 * bridge starts that activity: the permissions not refused are granted, and the bridge's broadcast that the
 * activity sends once the dialog is answered is sent, so the request's callback checks them.
 */
@Implements(className = "com.yanzhenjie.permission.bridge.BridgeActivity", isInAndroidSdk = false)
public class ShadowPermissionBridge {
    private static final String ANSWERED = "com.yanzhenjie.permission.bridge";
    /** Cleared as the phone starts (ShadowHostApplication). */
    static final Set<String> refused = ConcurrentHashMap.newKeySet();

    /** From now on the user taps Deny when asked for these. */
    public static void refuse(String... permissions) {
        refused.addAll(Arrays.asList(permissions));
    }

    @Implementation
    protected static void requestPermission(Source source, String[] permissions) {
        Application app = RuntimeEnvironment.getApplication();
        for (String permission : permissions) {
            if (!refused.contains(permission)) {
                shadowOf(app).grantPermissions(permission);
            }
        }
        source.getContext().sendBroadcast(new Intent(ANSWERED));
    }
}
