/*
 * handleMessage and dispatchMessage share the pushBody field. handleMessage sets it to the raw
 * payload only while the action's prepareNotifyJson runs, so when that call reaches
 * dispatchMessage, the click intent carries the raw payload rather than the prepared JSON. Both
 * methods are synchronized on the handler, so a dispatch from another thread waits, finds pushBody
 * null and uses its own message. dispatchMessage posts the notification, may play the app's sound,
 * and reposts the notification with a big picture once an image download calls back.
 */
package com.valdevan.faceim.push.push.toutiaosdk;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.valdevan.faceim.push.keepalive.KeepAliveSoundPlay;
import com.valdevan.faceim.push.push.R;
import com.valdevan.faceim.push.push.parse.base.IControlNotifyMsgAction;
import com.valdevan.faceim.push.push.parse.manager.ParseNotifyManager;
import com.valdevan.faceim.push.push.parse.manager.TouTiaoPushHelper;
import com.valdevan.faceim.push.push.pojo.PushData;
import com.valdevan.faceim.service.log.Log;
import com.ss.android.newmedia.message.MessageShowHandlerService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes the push messages the push SDK delivers (and the app's local ones): handleMessage parses a
 * payload and lets the action of its msg type prepare it; dispatchMessage shows the flat JSON the
 * action prepared as a notification whose click goes to PushDispense with the original payload.
 */
public class MessageHandler {
    private static final String TAG = "MessageHandler";
    public static final String CHANNEL_ID = "push";
    public static final String EXTRA_PUSH_BODY = "push_body";

    private final KeepAliveSoundPlay soundPlay = new KeepAliveSoundPlay();
    /** The payload whose action is preparing its notification, for the click of that notification. */
    private String pushBody;

    public synchronized void handleMessage(Context context, int messageType, String message, int from, String extra) {
        PushData pushData = new PushData().parseJson(message);
        // A payload missing either part is dropped before any action runs, so no notification is
        // shown for it.
        if (pushData.pushMsg == null || pushData.pushExtra == null) {
            Log.w(TAG, "push without msg/ctrl dropped: " + message);
            return;
        }
        IControlNotifyMsgAction action = ParseNotifyManager.getInstance().getAction(pushData.pushMsg.type);
        if (action == null) {
            // An unknown msg type falls back to the default action; the push is dropped only when
            // no default is registered either.
            action = ParseNotifyManager.getInstance().getDefaultAction();
        }
        if (action == null) {
            Log.w(TAG, "no push action registered");
            return;
        }
        pushBody = message;
        try {
            // The action receives this handler and may call dispatchMessage from inside this call;
            // both methods lock the same object on the same thread, so that re-entry does not
            // block.
            action.prepareNotifyJson(context, pushData, this);
        } finally {
            // The finally block clears pushBody even if the action throws, so a later dispatch
            // does not pick up this payload.
            pushBody = null;
        }
    }

    public void showMessage(Context context, int messageType, String message, int from, String extra) {
        dispatchMessage(context, messageType, message, from, extra);
    }

    public synchronized void dispatchMessage(final Context context, int messageType, String message, int from, String extra) {
        JSONObject json;
        try {
            json = new JSONObject(message);
        } catch (JSONException e) {
            Log.e(TAG, "bad notify json: " + message);
            return;
        }
        // The id keys both the notification and the PendingIntent request code; a missing id gives
        // 0, so pushes without an id replace one another and share one PendingIntent whose extras
        // FLAG_UPDATE_CURRENT overwrites with the latest payload.
        final int id = json.optInt("id");
        final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Android O and above require a channel; it is created on the first dispatch, and later
        // calls find it and skip creation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.push_channel_name), NotificationManager.IMPORTANCE_HIGH));
        }
        Intent click = new Intent(context, PushDispense.class);
        click.putExtra(EXTRA_PUSH_BODY, pushBody != null ? pushBody : message);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // FLAG_IMMUTABLE exists from M on; it keeps the contents of the click intent fixed.
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        int defaults = 0;
        // Only the value 1 turns lights or vibration on; any other value, or a missing one, leaves
        // them out.
        if (json.optInt("use_led") == 1) {
            defaults |= NotificationCompat.DEFAULT_LIGHTS;
        }
        if (json.optInt("use_vibrator") == 1) {
            defaults |= NotificationCompat.DEFAULT_VIBRATE;
        }
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification_gray)
                .setContentTitle(json.optString("title"))
                .setContentText(json.optString("text"))
                .setDefaults(defaults)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getBroadcast(context, id, click, flags));
        manager.notify(id, builder.build());
        // The app plays its own sound for a push that asks for one.
        if (json.optBoolean("sound")) {
            soundPlay.play(context);
        }
        String imageUrl = json.optString("image_url");
        if (!TextUtils.isEmpty(imageUrl)) {
            // The callback reposts under the same id, replacing the plain notification with one
            // that carries the image; the builder is reused, so title, text and click intent stay
            // the same.
            TouTiaoPushHelper.downloadImage(context, imageUrl, new MessageShowHandlerService.ImageDownloadCallback() {
                @Override
                public void U(Bitmap bitmap) {
                    builder.setLargeIcon(bitmap).setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap));
                    manager.notify(id, builder.build());
                }

                @Override
                public void ahW() {
                    Log.d(TAG, "push image not loaded: " + imageUrl);
                }
            });
        }
        Log.d(TAG, "notification " + id + " shown");
    }
}
