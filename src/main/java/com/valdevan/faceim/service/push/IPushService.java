/*
 * Contract for the platform push layer: registration, badges, deep links, a background check and
 * showing a built notification.
 */
package com.valdevan.faceim.service.push;

import android.content.Context;
import android.net.Uri;

public interface IPushService {
    Context getContext();
    void registerPush();
    void setBadge(Context context, int number);
    boolean openDeepLink(Uri uri, Context context);
    boolean isAppInBackground();
    void showPush(Context context, OutPushArgument outPushArgument);
}
