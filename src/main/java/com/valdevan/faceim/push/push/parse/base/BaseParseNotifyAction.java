/*
 * Default notification action. It converts PushData into the JSON the push SDK's message handler
 * takes, shows it as a status-bar notification when the system allows notifications, and reports
 * clicks. It also supplies intent builders for subclasses: one carries the push payload back into
 * the app, and two target activities loaded by class name. prepareNotifyJson stores its result in
 * a protected field that subclasses can read, and createPassThroughIntent returns null unless a
 * subclass overrides it.
 */
package com.valdevan.faceim.push.push.parse.base;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import com.valdevan.faceim.push.push.parse.manager.TouTiaoPushHelper;
import com.valdevan.faceim.push.push.pojo.PushData;
import com.valdevan.faceim.push.push.pojo.PushExtra;
import com.valdevan.faceim.push.push.pojo.PushMsg;
import com.valdevan.faceim.push.push.toutiaosdk.MessageHandler;
import com.valdevan.faceim.service.device.DeviceService;
import com.valdevan.faceim.service.log.Log;
import com.valdevan.faceim.service.settings.entity.RecommendConfig;
import com.valdevan.faceim.soundpool.SoundPoolHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseParseNotifyAction implements IControlNotifyMsgAction {

    private static final String TAG ="BaseParseNotifyAction";
    /**
     * Overwritten by each prepareNotifyJson call, so it holds only the most recent push; it is
     * null when that push data was null.
     */
    protected JSONObject pushJsonObject;
    private SoundPoolHelper soundPlayer;

    /**
     * Returns null for null data, and pushMsg and pushExtra must be non-null. Only JSONException
     * is caught; in that case the object filled up to that point is returned.
     */
    protected @Nullable
    JSONObject buildPushJson(PushData pushData) {
        if (pushData == null) {
            return null;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            PushMsg pushMsg = pushData.pushMsg;
            PushExtra pushExtra = pushData.pushExtra;
            jsonObject.put("text", pushMsg.content);
            jsonObject.put("title", pushMsg.title);
            jsonObject.put("image_url", pushExtra.mediaUrl);
            jsonObject.put("id", pushData.id);
            jsonObject.put("use_led", pushExtra.led);
            jsonObject.put("sound", pushData.sound);
            jsonObject.put("use_vibrator", pushExtra.vibrator);
            jsonObject.put("media_type", pushExtra.mediaType);
            jsonObject.put("msg_type", pushMsg.type);
            jsonObject.put("image_type", pushExtra.mediaSubType);
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 通知权限开启时，交给 messageHandler 展示状态栏通知
     */
    protected void showNotification(Context context, JSONObject toutiaoPushJsonObject, MessageHandler messageHandler) {
        // Checked first, so a disabled notification setting drops the push even when the JSON and
        // the handler are valid.
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            return;
        }
        if (toutiaoPushJsonObject == null || messageHandler ==null) {
            return;
        }
        // 是否走app内的声音，发的时候在这传递
        try {
            // Changes the caller's object: a voice setting of 0 turns sound off, and any other
            // value turns it on, replacing the sound value set by buildPushJson.
            if(new RecommendConfig().getNotificationVoice() == 0){
                toutiaoPushJsonObject.put("sound",false);
            }else{
                toutiaoPushJsonObject.put("sound",true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        messageHandler.dispatchMessage(context,1, toutiaoPushJsonObject.toString(), 1, null);
        Log.d(TAG, "toutiaoPushJsonObject show notify json: = %s", toutiaoPushJsonObject);
    }

    @Override
    @Nullable
    public JSONObject prepareNotifyJson(@NonNull final Context context, @NonNull final PushData pushData, final MessageHandler messageHandler) {
        // The context and handler are not used here.
        pushJsonObject = buildPushJson(pushData);
        return pushJsonObject;
    }

    @Override
    public void handleNotifyData(@NonNull Context context, final PushData pushData) {
        if (pushData != null) {
            // Each click is reported with source "1"; null data reports nothing.
            TouTiaoPushHelper.reportClickEvent(pushData, String.valueOf(1));
        }
    }

    /**
     * With empty content, the returned intent has no extras or flags. Otherwise the content is
     * parsed twice, once as raw JSON and once into PushData for msg_id. The JSON copy gains a
     * channel field set to clickSource and is stored as postBack. If parsing fails, extras set
     * before the failure remain and the rest are missing.
     */
    protected Intent createPostBackIntent(String pushContent, int clickSource) {
        Intent intent = new Intent();
        if (TextUtils.isEmpty(pushContent)) {
            return intent;
        }
        try {
            JSONObject contentJson = new JSONObject(pushContent);
            intent.putExtra("msg_id", new PushData().parseJson(pushContent).id);
            contentJson.put("channel", clickSource);
            intent.putExtra("postBack", contentJson.toString());
            intent.putExtra("message_from", clickSource);
            intent.putExtra("from_notification", true);
            intent.putExtra("push_pass_through_msg", "push_pass_through_msg");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("is_push", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return intent;
    }

    protected Intent createMainSceneIntent(Context context) {
        Class<?> mainSceneActivity = null;
        try {
            // Loaded by name, so there is no compile-time dependency on the activity. When the
            // class cannot be found, the method returns null and callers must handle that.
            mainSceneActivity = Class.forName("com.valdevan.faceim.mainscene.MainSceneActivity");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mainSceneActivity == null) {
            return null;
        }
        Intent intent = new Intent(context, mainSceneActivity);
        intent.putExtra("app_invalid_notify", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("is_push", true);
        return intent;
    }

    protected Intent createEntryIntent(Context context) {
        Class<?> entryActivity = null;
        try {
            // Uses the same name-based loading as above and returns null when the class is
            // missing.
            entryActivity = Class.forName("com.valdevan.faceim.entry.EntryActivity");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (entryActivity == null) {
            return null;
        }
        Intent intent = new Intent(context, entryActivity);
        intent.putExtra("app_invalid_notify", true);
        intent.putExtra("is_push", true);
        // On EMUI (Huawei) devices the existing task is kept; only other devices get NEW_TASK | CLEAR_TASK.
        if (!DeviceService.getInstance().isEmui()) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        // CATEGORY_DEFAULT is added on every device, whichever flags were set above.
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        return intent;
    }

    @Override
    public Intent createPassThroughIntent(@NonNull final Context context, final String pushContent) {
        return null;
    }
}
