/*
 * Asks the package manager whether any broadcast receiver matches a given intent, giving a plain
 * yes or no.
 */
package com.valdevan.faceim.push.keepalive.shortcutbadger.shortcutbadgerutil;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

public class BroadcastHelper {

    public static boolean hasBroadcastReceivers(Context context, Intent intent){
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> receivers = packageManager.queryBroadcastReceivers(intent, 0);
        // A null list and an empty list both mean no receiver.
        return receivers !=null && receivers.size() >0;
    }
}
