/*
 * Registers the app's callbacks with the push SDK, starts the SDK and routes incoming push
 * messages to one shared MessageHandler. The steps in init run in a fixed order: install the
 * PushMessageDepend callbacks, load the push adapters, start the SDK, then create the handler and
 * make it the receiver of app messages. PushMessageDepend only logs SDK events and supplies no
 * channel credentials.
 */
package com.valdevan.faceim.push.push.toutiaosdk;

import android.content.Context;
import android.util.Pair;

import com.valdevan.faceim.push.push.toutiaosdk.netmodle.AbsMessageDepend;
import com.valdevan.faceim.push.push.toutiaosdk.netmodle.SsPushManager;
import com.valdevan.faceim.service.log.Log;
import com.ss.android.pushmanager.MessageConstants;
import com.ss.android.pushmanager.PushChannelHelper;
import com.ss.android.pushmanager.client.MessageAppManager;

import org.json.JSONObject;

/**
 * Sets up the push SDK and keeps the handler that the SDK and the app hand push messages to.
 */
public class TouTiaoPushManager {
    private static final String TAG = "TouTiaoPushManager";

    /**
     * Each init call replaces it, and it stays null until init has run, so code that reads it
     * earlier sees null.
     */
    public static MessageHandler messageHandler;

    public void init(Context context) {
        MessageConstants.setMessageDepend(new PushMessageDepend());
        PushChannelHelper.getInstance().loadPushAdapters();
        // The handler must exist before the receiver is set below, because evaluating
        // messageHandler::handleMessage on a null field throws NullPointerException.
        messageHandler = new MessageHandler();
        SsPushManager.getInstance(context).initOnApplication(context, MessageConfig.getInstance(context));
        MessageAppManager.inst().setMessageReceiver(messageHandler::handleMessage);
    }

    /**
     * No third-party push channel is built in, so none has credentials.
     */
    private static class PushMessageDepend extends AbsMessageDepend {
        /**
         * Left empty, so nothing extra is hooked in when the SDK starts.
         */
        @Override
        public void tryHookInit(Context context) {
        }

        @Override
        public void sendEvent(Context context, String event, String label, String configLabel, long time1, long time2, JSONObject obj) {
            // SDK events are only written to the debug log.
            Log.d(TAG, "push event " + event + " " + label + " " + obj);
        }

        @Override
        public void reportEvent(String event, JSONObject params) {
            Log.d(TAG, "push report " + event + " " + params);
        }

        @Override
        public void onClickNotPassThroughNotification(Context context, int pushType, String messageId, int clickType, String extra) {
            Log.d(TAG, "push click " + messageId + " type " + pushType);
        }

        @Override
        public Pair<String, String> getXiaomiPushCredentials() {
            return null;
        }

        @Override
        public Pair<String, String> getMzPushCredentials() {
            return null;
        }

        @Override
        public Pair<String, String> getAliyunPushCredentials() {
            return null;
        }

        @Override
        public Pair<String, String> getUmengPushCredentials() {
            return null;
        }
    }
}
