/*
 * Fallback action for pushes that no specific type handles: it shows the notification unchanged
 * and, whether tapped or passed through, opens the main-scene intent. Nothing in the message
 * payload changes which screen opens.
 */
package com.valdevan.faceim.push.push.parse.biz;

import android.content.Context;
import android.content.Intent;

import com.valdevan.faceim.push.push.parse.base.BaseParseNotifyAction;
import com.valdevan.faceim.push.push.pojo.PushData;
import com.valdevan.faceim.push.push.toutiaosdk.MessageHandler;
import com.valdevan.faceim.service.log.Log;

import org.json.JSONObject;

public class DefaultControlNotifyAction extends BaseParseNotifyAction {
    public static final String TAG = "DefaultControlNotifyAct";
    @Override
    public JSONObject prepareNotifyJson(Context context, PushData pushData, MessageHandler messageHandler) {
        super.prepareNotifyJson(context, pushData, messageHandler);
        showNotification(context, pushJsonObject, messageHandler);
        return pushJsonObject;
    }

    @Override
    public Intent createPassThroughIntent(Context context, String data) {
        // The data string is ignored; the result is either the main-scene intent or null.
        Intent intent = createMainSceneIntent(context);
        if(intent !=null) {
            return intent;
        }
        return null;
    }

    @Override
    public void handleNotifyData(Context context, PushData pushData) {
        super.handleNotifyData(context, pushData);
        Log.d(TAG, "open default intent main activity");
        Intent intent = createMainSceneIntent(context);
        if(intent == null) return;
        intent.putExtra("is_push", true);
        // FLAG_ACTIVITY_NEW_TASK is needed because startActivity is called on a Context that need
        // not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
