/*
 * Contract for a push action: build the notification JSON from push data, handle the push data
 * itself, and build an intent from raw push content.
 */
package com.valdevan.faceim.push.push.parse.base;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.valdevan.faceim.push.push.pojo.PushData;
import com.valdevan.faceim.push.push.toutiaosdk.MessageHandler;

import org.json.JSONObject;

public interface IControlNotifyMsgAction {
    @Nullable
    JSONObject prepareNotifyJson(@NonNull final Context context, @NonNull final PushData pushData, final MessageHandler messageHandler);
    void handleNotifyData(@NonNull Context context, final PushData pushData);
    Intent createPassThroughIntent(@NonNull Context context, final String pushContent);
}
