/*
 * Implements the app-facing push service. Construction initializes the push SDK manager, creates
 * the push-state listener and registers the notification parse actions; after that, registerPush
 * forwards to that listener. Other calls delegate to helpers: badge counts go to ShortcutBadger,
 * background state comes from LifecycleService, deep links are appended to a persisted list, and
 * pushes to display are converted to JSON and passed to the SDK's static message handler.
 * scheduleUploadPush posts a delayed upload on the main thread that runs only when a user is
 * logged in.
 */
package com.valdevan.faceim.push.push.common;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.valdevan.faceim.context.async.BaseSubscriber;
import com.valdevan.faceim.push.keepalive.shortcutbadger.ShortcutBadger;
import com.valdevan.faceim.push.push.OnPushStateLsnImpl;
import com.valdevan.faceim.push.push.parse.manager.ParseNotifyManager;
import com.valdevan.faceim.push.push.request.PushNetReqManager;
import com.valdevan.faceim.push.push.toutiaosdk.TouTiaoPushManager;
import com.valdevan.faceim.service.httpjson.HttpResponse;
import com.valdevan.faceim.service.im.user.User;
import com.valdevan.faceim.service.lifecycle.LifecycleService;
import com.valdevan.faceim.service.log.Log;
import com.valdevan.faceim.service.login.LoginApiService;
import com.valdevan.faceim.service.push.IPushService;
import com.valdevan.faceim.service.push.OutPushArgument;
import com.valdevan.faceim.service.push.PushService;
import com.valdevan.faceim.service.sharedpreferences.SharedPreferencesService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PushServiceImpl implements IPushService {
    private static final String TAG = "PushServiceImpl";
    private Context context;
    private PushService.OnPushStateLsn pushStateListener;

    public PushServiceImpl(Context context) {
        // The manager instance is dropped after init; showPush later reaches it only through its
        // static messageHandler field.
        TouTiaoPushManager pushManager =new TouTiaoPushManager();
        pushManager.init(context);
        this.context = context;
        pushStateListener = new OnPushStateLsnImpl(context);
        ParseNotifyManager.getInstance().registerActions();
        Log.d(TAG, "PushServiceImpl process name = "+PushUtils.getProcessName(context,android.os.Process.myPid()));
    }

    @Override
    public void registerPush() {
        pushStateListener.onPushStarted();
    }

    @Override
    public void setBadge(Context context, int number) {
        ShortcutBadger.applyCount(context, number);
    }

    @Override
    public Context getContext(){
        return context;
    }

    @Override
    public boolean isAppInBackground(){
        return !LifecycleService.getInstance().isForeground();
    }

    /**
     * Waits 4000 ms on the main looper, then uploads the given push type. Nothing is sent if no
     * request manager exists or no user is logged in, and both checks run when the task fires, not
     * when it is scheduled.
     */
    public void scheduleUploadPush(final Context context, final int type) {
        Handler handler = new Handler(context.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                User currentUser = LoginApiService.getInstance().getCurrentUser();
                if (PushNetReqManager.getInstance() == null || currentUser ==  null) {
                    return;
                }
                PushNetReqManager.getInstance().uploadPush(type).subscribe(new BaseSubscriber<HttpResponse<Object>>(context) {
                    @Override
                    public void onNext(HttpResponse<Object> res) {
                        onUploadSuccess(res);
                    }

                    @Override
                    public void onServerError(int errno, int id) {
                        super.onServerError(errno,id);
                        Log.d(TAG,"type = %d,code = %d",errno,id);
                    }

                    // Calls the base onNext so the subscriber's default response handling still
                    // runs before the success log.
                    public void onUploadSuccess(HttpResponse<Object> res) {
                        super.onNext(res);
                        Log.d(TAG,"upload push success");
                    }
                });
            }
        }, 4 * 1000);
    }

    @Override
    public boolean openDeepLink(Uri uri, Context context) {
        // Each call appends the URI string to the stored list, creating the list when absent.
        // Duplicates are appended again, and the return value is whether saving the list
        // succeeded.
        List<String> deepLinkList = SharedPreferencesService.getInstance().getList("deeplink_uri_hash_map", String.class);
        if (deepLinkList == null) deepLinkList = new ArrayList<>();
        deepLinkList.add(uri.toString());
        return SharedPreferencesService.getInstance().putList("deeplink_uri_hash_map", deepLinkList);
    }

    @Override
    public void showPush(Context context, OutPushArgument outPushArgument) {
        // Both the argument and the static handler must be present; otherwise the push is dropped
        // and only an error is logged.
        if(outPushArgument!=null&&TouTiaoPushManager.messageHandler!=null){
            JSONObject toutiaoPushJsonObject =outPushArgument.toJson();
            Log.d(TAG, "toutiaoPushJsonObject show notify json: = %s", toutiaoPushJsonObject);
            TouTiaoPushManager.messageHandler.handleMessage(context,1, toutiaoPushJsonObject.toString(), 1, null);
            return;
        }
        Log.e(TAG,"messageHandler is empty !!!");
    }
}
