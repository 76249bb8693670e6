package com.ss.android.tea.common.applog;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.android.pushmanager.IMessageContext;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.security.SecureRandom;
import java.util.UUID;

/**
 * Stand-in for ByteDance's AppLog (TEA analytics SDK, not served), with the SDK's obfuscated names
 * that the app calls. a(config) registers the device: it makes (once, then keeps in
 * SharedPreferences "applog_stats") the device id, install id and server session id that aGj, aCM
 * and aGk hand out. onEventV3 appends each event, with those ids and the app id, as a JSON line to
 * <filesDir>/applog/events.log and logs it under the tag "AppLog".
 */
public class AppLog {
    private static final String TAG = "AppLog";
    private static final SecureRandom random = new SecureRandom();

    private static Context context;
    private static int appId;
    private static String channel = "";
    private static String deviceId = "";
    private static String installId = "";
    private static String sessionId = "";
    private static String userUniqueId = "";

    /**
     * Initialises AppLog with the app's identity and registers the device.
     */
    public static synchronized void a(IMessageContext config) {
        context = config.getContext().getApplicationContext();
        appId = config.getAppId();
        channel = config.getChannel();
        SharedPreferences preferences = context.getSharedPreferences("applog_stats", Context.MODE_PRIVATE);
        deviceId = preferences.getString("device_id", null);
        installId = preferences.getString("install_id", null);
        if (deviceId == null || installId == null) {
            deviceId = String.valueOf(1000000000000L + (random.nextLong() & Long.MAX_VALUE) % 9000000000000L);
            installId = String.valueOf(1000000000000L + (random.nextLong() & Long.MAX_VALUE) % 9000000000000L);
            preferences.edit().putString("device_id", deviceId).putString("install_id", installId).apply();
        }
        sessionId = UUID.randomUUID().toString();
    }

    /** The device id ("" before a). */
    public static synchronized String aGj() {
        return deviceId;
    }

    /** The server session id ("" before a). */
    public static synchronized String aGk() {
        return sessionId;
    }

    /** The install id ("" before a). */
    public static synchronized String aCM() {
        return installId;
    }

    public static synchronized void setUserUniqueID(String id) {
        userUniqueId = id == null ? "" : id;
    }

    public static synchronized void onEventV3(String event, JSONObject params) {
        if (context == null) {
            android.util.Log.w(TAG, "event before init dropped: " + event);
            return;
        }
        JSONObject record = new JSONObject();
        try {
            record.put("event", event);
            record.put("params", params != null ? params : new JSONObject());
            record.put("app_id", appId);
            record.put("channel", channel);
            record.put("device_id", deviceId);
            record.put("install_id", installId);
            record.put("session_id", sessionId);
            record.put("user_unique_id", userUniqueId);
            record.put("local_time_ms", System.currentTimeMillis());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        android.util.Log.i(TAG, record.toString());
        File dir = new File(context.getFilesDir(), "applog");
        dir.mkdirs();
        try (Writer writer = new FileWriter(new File(dir, "events.log"), true)) {
            writer.write(record.toString());
            writer.write('\n');
        } catch (IOException e) {
            android.util.Log.e(TAG, "cannot store event " + event + ": " + e);
        }
    }
}
