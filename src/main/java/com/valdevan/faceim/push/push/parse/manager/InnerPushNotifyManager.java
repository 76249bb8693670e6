/*
 * Process-wide singleton that forwards prepared notification JSON to a MessageHandler installed
 * beforehand through setMessageHandler. Until a handler is set, or when the JSON is null,
 * showNotify does nothing and reports nothing.
 */
package com.valdevan.faceim.push.push.parse.manager;

import android.content.Context;

import com.valdevan.faceim.push.push.toutiaosdk.MessageHandler;
import com.valdevan.faceim.service.log.Log;

import org.json.JSONObject;

public class InnerPushNotifyManager {
    private static final String TAG = "InnerPushNotifyManager";
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile InnerPushNotifyManager instance;
    private MessageHandler messageHandler;

    public MessageHandler getMessageHandler() {
        return messageHandler;
    }

    public void setMessageHandler(MessageHandler messageHandler) {
        this.messageHandler = messageHandler;
    }

    public static InnerPushNotifyManager getInstance() {
        if (instance == null) {
            synchronized (InnerPushNotifyManager.class) {
                if (instance == null) {
                    instance = new InnerPushNotifyManager();
                }
            }
        }
        return instance;
    }

    public void showNotify(Context context, JSONObject toutiaoPushJsonObject) {
        if (toutiaoPushJsonObject == null || messageHandler == null) {
            return;
        }
        Log.d(TAG, "toutiaoPushJsonObject show notify json: = %s", toutiaoPushJsonObject);
        // The JSON is passed as a string, and the other arguments are fixed at 1, 1 and null on
        // every call.
        messageHandler.showMessage(context,
                1,
                toutiaoPushJsonObject.toString(),
                1, null);
    }
}
