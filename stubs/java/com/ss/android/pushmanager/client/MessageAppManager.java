// Stand-in for the ByteDance push SDK's MessageAppManager (vendor SDK class not served): the
// members the app calls, plus the one thing the push service does for the app, handing a message
// it received to the app's handler. initOnApplication keeps the app's context and identity,
// setMessageReceiver registers the handler, deliverMessage hands a push payload (the JSON the
// push server sends) to it, handleAppLogUpdate keeps the AppLog ids, trackClickPush records a
// click on a push (logged and counted in SharedPreferences "push_click").
package com.ss.android.pushmanager.client;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.ss.android.pushmanager.IMessageContext;
import com.ss.android.pushmanager.MessageConstants;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class MessageAppManager {
    private static final String TAG = "MessageAppManager";
    private static final MessageAppManager instance = new MessageAppManager();

    /** What the app registers to receive the messages the push service delivers. */
    public interface MessageReceiver {
        void handleMessage(Context context, int messageType, String message, int from, String extra);
    }

    private Context context;
    private IMessageContext messageContext;
    private MessageReceiver receiver;
    private final Map<String, String> appLogIds = new HashMap<>();

    public static MessageAppManager inst() {
        return instance;
    }

    public synchronized void initOnApplication(Context context, IMessageContext messageContext) {
        this.context = context.getApplicationContext();
        this.messageContext = messageContext;
        Log.d(TAG, "push initialised for app " + messageContext.getAppId() + " channel " + messageContext.getChannel());
    }

    public synchronized Context getContext() {
        return context;
    }

    public synchronized void setMessageReceiver(MessageReceiver receiver) {
        this.receiver = receiver;
    }

    /**
     * Hands a received push payload to the registered handler, as a message (type and source
     * MSG_FROM_MESSAGE). Returns false when the push is not initialised or no handler is set.
     */
    public boolean deliverMessage(String message) {
        MessageReceiver target;
        Context ctx;
        synchronized (this) {
            target = receiver;
            ctx = context;
        }
        if (target == null || ctx == null) {
            Log.w(TAG, "message dropped, push not set up: " + message);
            return false;
        }
        target.handleMessage(ctx, MessageConstants.MSG_FROM_MESSAGE, message, MessageConstants.MSG_FROM_MESSAGE, null);
        return true;
    }

    public synchronized void handleAppLogUpdate(Context context, Map<String, String> ids, boolean force) {
        if (ids != null) {
            appLogIds.putAll(ids);
        }
        Log.d(TAG, "applog ids " + appLogIds + (force ? " (forced)" : ""));
    }

    public void trackClickPush(Context context, int id, boolean fromNotification, String extra, JSONObject params) {
        SharedPreferences preferences = context.getSharedPreferences("push_click", Context.MODE_PRIVATE);
        int clicks = preferences.getInt(String.valueOf(id), 0) + 1;
        preferences.edit().putInt(String.valueOf(id), clicks).apply();
        Log.d(TAG, "click on push " + id + " (" + clicks + ") notification=" + fromNotification + " extra=" + extra
                + (params != null ? " " + params : ""));
    }
}
