/*
 * Posts a notification carrying a badge count taken from the "badgeCount" intent extra. The work
 * runs on the IntentService worker thread. Each request cancels the previous notification,
 * increments the id and builds a notification that opens a launcher activity looked up by class
 * name. It then passes the notification and count to ShortcutBadger and posts it.
 */
package com.valdevan.faceim.push.keepalive.shortcutbadger;

import android.annotation.TargetApi;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.valdevan.faceim.push.push.R;

public class BadgeIntentService extends IntentService {
    public BadgeIntentService() {
        super("BadgeIntentService");
    }

    private NotificationManager notificationManager;
    /**
     * Starts at 0 and is incremented once for each handled intent, so each notification gets a new
     * id.
     */
    private int notificationId = 0;

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            // If the extra is missing, the count defaults to 0.
            int count = intent.getIntExtra("badgeCount", 0);
            notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
            if(null == notificationManager){
                return;
            }
            // The old id is cancelled before the increment: for example, id 0 is cancelled and
            // then id 1 is posted, so only the latest notification stays visible.
            notificationManager.cancel(notificationId);
            ++notificationId;
            Class launcherActivity = null;
            try {
                // The activity is resolved by reflection. If the class is absent, the stack trace
                // is printed and the null check below returns without posting anything.
                launcherActivity = Class.forName("com.lemon.faceu.mainpage.MainActivity");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            if (null == launcherActivity) {
                return;
            }
            Intent targetIntent = new Intent(this, launcherActivity);
            // NEW_TASK is needed to start an activity from a service context, and CLEAR_TASK
            // replaces any existing task with the new one.
            targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses a single pending intent and updates
            // its extras on each call.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, targetIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            final Notification.Builder builder = new Notification.Builder(this);
            builder.setSmallIcon(getNotificationIcon())
                    .setTicker("APP内提示使用FunCam提示语")
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true)
                    .setContentTitle("FunCam三天提示启动测试！")
                    .setContentText("APP内提示使用FunCam提示语")
                    .setContentIntent(pendingIntent);
            Notification notification = builder.build();
            // Called before notify, so it receives the count read above while the notification is
            // still unposted.
            ShortcutBadger.applyNotification(getApplicationContext(),notification,count);
            notificationManager.notify(notificationId, notification);
        }
    }

    private int getNotificationIcon() {
        // On Lollipop and later the gray icon is used; earlier versions use the launcher icon.
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.ic_notification_gray : R.drawable.ic_launcher;
    }
}
