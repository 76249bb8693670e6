/*
 * Supplies the Android context plus channel, device id, version and app id.
 */
package com.ss.android.pushmanager;

import android.content.Context;

public interface IMessageContext {
   Context getContext();

   String getChannel();

   String getDeviceId();

   String getVersion();

   int getVersionCode();

   int getAppId();
}
