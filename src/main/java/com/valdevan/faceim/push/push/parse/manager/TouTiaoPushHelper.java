/*
 * Static helpers that link the push SDK to the app. downloadImage fetches notification images with
 * Glide and reports back through the SDK's callback. On a click, handlePushIntent reads
 * "extra_str" from the intent URI and either launches the app or passes the value to
 * dispatchPushClick, which wraps it in post-back JSON for PushDispense and records the click with
 * MessageAppManager. handlePostBack parses the "post_back" of a click event and hands it to
 * reportClickEvent, which logs statistics and, for friend links, an extra add-friend event.
 * extractExtraStr pulls "extra_str" out of URIs with one specific scheme.
 */
package com.valdevan.faceim.push.push.parse.manager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.valdevan.faceim.push.push.pojo.PushData;
import com.valdevan.faceim.push.push.toutiaosdk.PushDispense;
import com.valdevan.faceim.service.log.Log;
import com.valdevan.faceim.service.statistics.StatisticsService;
import com.ss.android.newmedia.message.MessageShowHandlerService;
import com.ss.android.pushmanager.client.MessageAppManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TouTiaoPushHelper {
    private static final String TAG = "TouTiaoPushHelper";

    public static void downloadImage(final Context context, final String imageUrl, final MessageShowHandlerService.ImageDownloadCallback callback){
        final Handler handler = new Handler(context.getMainLooper());
        // Glide's into() must run on the main thread, so the load is posted to the context's main
        // looper even when this is called from a background thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Glide.with(context)
                        .asBitmap()
                        .load(imageUrl)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                if(resource!=null){
                                    Log.d(TAG, "download image success!");
                                    callback.U(resource);
                                }else{
                                    Log.d(TAG, "download image failed!");
                                    callback.ahW();
                                }
                            }
                        });
            }
        });

    }

    public static void handlePostBack(JSONObject eventJson) {
        PushData pushData = new PushData();
        // optString returns an empty string when "post_back" is missing, so such events are
        // dropped by the check below.
        String postBack  = eventJson.optString("post_back");
        if (TextUtils.isEmpty(postBack)) return;
        // The same post-back string is parsed twice: into PushData for the message fields, and as
        // a JSONObject to read "channel".
        pushData.parseJson(postBack);
        try {
            eventJson = new JSONObject(postBack);
            String channel = eventJson.optString("channel");
            reportClickEvent(pushData, channel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void reportClickEvent(PushData pushData, String channel) {
        HashMap params = new HashMap(20);
        // Both parts must be present, otherwise no event is logged at all.
        if(pushData.pushExtra==null || pushData.pushMsg==null) {
            return;
        }
        params.put("badge", pushData.pushExtra.badge);
        params.put("sound", pushData.pushExtra.sound);
        params.put("vibrator", pushData.pushExtra.vibrator);
        params.put("led", pushData.pushExtra.led);
        params.put("media_type", pushData.pushExtra.mediaType);
        params.put("media_sub_type", pushData.pushExtra.mediaSubType);
        params.put("media_url", pushData.pushExtra.mediaUrl);
        params.put("silent", pushData.pushExtra.silent);
        params.put("source", pushData.pushExtra.source);
        params.put("type", pushData.pushMsg.type);
        params.put("content", pushData.pushMsg.content);
        params.put("deep_link", pushData.pushMsg.deepLink);
        params.put("data", pushData.pushMsg.data);
        params.put("channel", channel);
        params.put("title", pushData.pushMsg.title);

        Log.d(TAG, "report click event = " + params.toString());
        if(pushData.pushMsg.deepLink.contains("/newfriend")){
            Uri uri = Uri.parse(pushData.pushMsg.deepLink);
            String faceuid = uri.getQueryParameter("faceuid");
            if(!TextUtils.isEmpty(faceuid)){
                reportAddFriendClick(faceuid);
            }
        }
        StatisticsService.getInstance().logEvent("click_push", params, new int[]{1,2});
    }

    public static void reportAddFriendClick(String uid){
        HashMap<String, String> params = new HashMap<>(1);
        params.put("faceu", uid);
        StatisticsService.getInstance().logEvent("click_add_friend_push", (Map) params,
                new int[]{1, 2});
    }

    public static void handlePushIntent(Context context, Intent intent){
        Log.d(TAG, intent.toString());
        // Intents without a data URI are ignored; msg_id falls back to -1 when absent and is only
        // forwarded to trackClickPush.
        Uri data = intent.getData();
        if(data==null)return;
        int id = intent.getIntExtra("msg_id", -1);
        String extraStr = data.getQueryParameter("extra_str");
        if(TextUtils.isEmpty(extraStr)) {
            launchApp(context);
        }else{
            // Clicks arriving through this path are always dispatched with type 7.
            dispatchPushClick(context, id, extraStr, 7);
        }
    }

    private static void launchApp(Context context){
        Intent intent = new Intent();
        intent.putExtra("launch_case", "launch_app");
        intent.putExtra("is_push",true);
        // The activity is resolved implicitly through this action string, and NEW_TASK allows
        // starting it from a non-Activity context.
        intent.setAction("com.lemon.faceu.LoadingPageActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void dispatchPushClick(Context context, int id, String extraStr, int type){
        if(TextUtils.isEmpty(extraStr)) {
            launchApp(context);
            return;
        }
        Log.d(TAG, "postBack =" + extraStr);
        JSONObject postBack = new JSONObject();
        try {
            postBack.put("extra_str", extraStr);
            // Types 10 and 7 each set their own push_channel label; any other type leaves
            // push_channel out of the JSON.
            if (type == 10) {
                postBack.put("push_channel", "oppo");
            } else if (type == 7) {
                postBack.put("push_channel", "huawei");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            launchApp(context);
        }
        // The post-back is dispatched before the click is tracked with the push SDK, using the
        // same id and extra_str.
        PushDispense.dispatch(context, postBack.toString(), true, null);
        MessageAppManager.inst().trackClickPush(context, id, true, extraStr, null);
    }

    public static String extractExtraStr(Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // Any other scheme, or a null URI, yields null.
        if (TextUtils.equals(scheme, "snssdk1397")) {
            String str = uri.getQueryParameter("extra_str");
            if (TextUtils.isEmpty(str)) {
                // Fall back to taking everything after "extra_str=" from the raw query
                String param = uri.getQuery();
                Log.d(TAG, "params = " + param);
                if (param != null && param.contains("extra_str")) {
                    // Skips past the key and its '='. For the query "a=1&extra_str=xyz" the key
                    // starts at 4, so begin is 4 + 9 + 1 = 14 and the substring is "xyz".
                    int begin = param.indexOf("extra_str") + "extra_str".length() + 1;
                    if (param.length() >= begin) {
                        str = param.substring(begin, param.length());
                    }
                }
            }
            // The value is percent-decoded with Uri.decode before it is returned.
            return Uri.decode(str);
        }
        return null;
    }
}
