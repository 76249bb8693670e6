/*
 * Enables WebView remote debugging and schedules alarms, routing through an implementation chosen
 * by SDK level when the class initializes. On SDK 19 and above alarms use setExact and debugging
 * is switched on WebView. Below 19 alarms use set and the debugging call does nothing.
 */
package com.bytedance.tea.common.util;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.os.Build;
import android.webkit.WebView;

public class KitKatV19Compat {
  static BaseImpl impl;
  
  public static void setWebContentsDebuggingEnabled(boolean enabled) {
    impl.setWebContentsDebuggingEnabled(enabled);
  }
  
  public static void setExactAlarm(AlarmManager alarmManager, int type, long triggerAtMillis, PendingIntent operation) {
    impl.setExactAlarm(alarmManager, type, triggerAtMillis, operation);
  }
  
  static {
    if (Build.VERSION.SDK_INT >= 19) {
      impl = new KitKatImpl();
    } else {
      impl = new BaseImpl();
    }
  }
  
  private static class BaseImpl {
    public void setWebContentsDebuggingEnabled(boolean enabled) {}
    
    public void setExactAlarm(AlarmManager alarmManager, int type, long triggerAtMillis, PendingIntent operation) {
      // A null manager schedules nothing and raises no error.
      if (alarmManager == null)
        return; 
      try {
        alarmManager.set(type, triggerAtMillis, operation);
        return;
      } catch (Throwable throwable) {
        return;
      } 
    }
  }
  
  @TargetApi(19)
  private static class KitKatImpl extends BaseImpl {
    @Override
    public void setWebContentsDebuggingEnabled(boolean enabled) {
      try {
        // Exceptions are dropped, so the debugging state may stay unchanged.
        WebView.setWebContentsDebuggingEnabled(enabled);
      } catch (Exception exception) {}
    }
    
    @Override
    public void setExactAlarm(AlarmManager alarmManager, int type, long triggerAtMillis, PendingIntent operation) {
      if (alarmManager == null)
        return; 
      try {
        alarmManager.setExact(type, triggerAtMillis, operation);
        return;
      } catch (Throwable throwable) {
        // Only a missing setExact method falls back to set; any other failure leaves the alarm
        // unscheduled without telling the caller.
        if (throwable instanceof NoSuchMethodError && alarmManager != null)
          try {
            alarmManager.set(type, triggerAtMillis, operation);
            return;
          } catch (Throwable throwable1) {
            return;
          }  
        return;
      } 
    }
  }
}
