/*
 * Handles pushes that carry a deep link, reusing the shared steps from BaseParseNotifyAction. For
 * a notification to be shown, prepareNotifyJson adds the link as "open_url" to the inherited
 * pushJsonObject after the super call, then shows it. For a tapped or pass-through message, the
 * link becomes the data URI of the intent that is launched. When the link is empty, both intent
 * paths fall back to the main-scene intent, so the app still opens.
 */
package com.valdevan.faceim.push.push.parse.biz;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.valdevan.faceim.push.push.parse.base.BaseParseNotifyAction;
import com.valdevan.faceim.push.push.pojo.PushData;
import com.valdevan.faceim.push.push.pojo.PushMsg;
import com.valdevan.faceim.push.push.toutiaosdk.MessageHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class DeepLinkActionControl extends BaseParseNotifyAction {
    public static final String TAG = "DeepLinkActionControl";

    @Override
    public JSONObject prepareNotifyJson(Context context, PushData pushData, MessageHandler messageHandler) {
        super.prepareNotifyJson(context, pushData, messageHandler);
        String deepLink = pushData.pushMsg.deepLink;
        try {
            // A JSONException here is only printed; the notification is still shown, just without
            // "open_url".
            pushJsonObject.put("open_url",deepLink);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showNotification(context, pushJsonObject, messageHandler);
        return pushJsonObject;
    }

    @Override
    public Intent createPassThroughIntent(Context context, String data) {
        if (data==null){
            return null;
        }
        // The raw string is parsed into a fresh PushData, and a null pushMsg is treated the same
        // as an empty link.
        PushMsg pushMsg = new PushData().parseJson(data).pushMsg;
        String deepLink = pushMsg == null ? null : pushMsg.deepLink;
        Intent intent = createPostBackIntent(data,2);
        if (!TextUtils.isEmpty(deepLink)) {
            intent.setData(Uri.parse(deepLink));
        } else {
            // With no link, the post-back intent built above is dropped and the main-scene intent
            // is returned in its place.
            intent = createMainSceneIntent(context);
        }
        return intent;
    }

    @Override
    public void handleNotifyData(Context context, PushData pushData) {
        super.handleNotifyData(context, pushData);
        Intent intent = buildIntent(context, pushData.pushMsg);
        if (intent == null) return;
        intent.putExtra("is_push", true);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private Intent buildIntent(Context context, PushMsg msg) {
        String deepLink = msg.deepLink;
        Intent intent = createMainSceneIntent(context);
        if (!TextUtils.isEmpty(deepLink)) {
            intent = createEntryIntent(context);
            intent.setData(Uri.parse(deepLink));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        }
        return intent;
    }
}
