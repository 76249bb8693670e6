/*
 * Parses the pushed JSON and picks the action registered for its msg type, or the default action
 * when there is no msg part or no matching action, then hands the parsed data to that action's
 * handleNotifyData. onReceive reads the payload from the push_body extra that MessageHandler puts
 * on the click intent of its notifications. The static dispatch can also be called directly with a
 * payload.
 */
package com.valdevan.faceim.push.push.toutiaosdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valdevan.faceim.push.push.parse.base.IControlNotifyMsgAction;
import com.valdevan.faceim.push.push.parse.manager.ParseNotifyManager;
import com.valdevan.faceim.push.push.pojo.PushData;
import com.valdevan.faceim.service.log.Log;

/**
 * Hands a clicked push to the action of its msg type: from a notification of the app (this
 * receiver) or from a vendor channel's click (TouTiaoPushHelper.dispatchPushClick).
 */
public class PushDispense extends BroadcastReceiver {
    private static final String TAG = "PushDispense";

    @Override
    public void onReceive(Context context, Intent intent) {
        dispatch(context, intent.getStringExtra(MessageHandler.EXTRA_PUSH_BODY), true, null);
    }

    public static void dispatch(Context context, String pushBody, boolean fromNotification, String extra) {
        PushData pushData = new PushData().parseJson(pushBody);
        IControlNotifyMsgAction action = null;
        // A payload with no msg part still reaches the default action instead of being dropped.
        if (pushData.pushMsg != null) {
            action = ParseNotifyManager.getInstance().getAction(pushData.pushMsg.type);
        }
        if (action == null) {
            action = ParseNotifyManager.getInstance().getDefaultAction();
        }
        Log.d(TAG, "push click, from notification = " + fromNotification + ": " + pushBody);
        // When no action is registered at all, the click is only logged.
        if (action != null) {
            action.handleNotifyData(context, pushData);
        }
    }
}
