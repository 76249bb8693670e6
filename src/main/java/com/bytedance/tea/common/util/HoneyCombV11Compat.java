/*
 * Gives version-guarded access to dialog contexts, WebView zoom controls, WebView pause and
 * resume, and the large memory class. Each public method checks SDK_INT itself and sends API 11
 * calls only into the nested HoneyCombImpl; below 11 it returns a fallback or does nothing. On
 * older platforms, pause and resume go through reflected methods that are looked up on first use
 * and cached in the static fields.
 */
package com.bytedance.tea.common.util;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.lang.reflect.Method;

public class HoneyCombV11Compat {
  static boolean reflectionLookedUp = false;
  
  static Method onPauseMethod;
  
  static Method onResumeMethod;
  
  public static Context getDialogContext(Context context, AlertDialog.Builder builder) {
    if (Build.VERSION.SDK_INT >= 11)
      return HoneyCombImpl.getContext(builder); 
    return context;
  }
  
  public static void setDisplayZoomControls(WebSettings settings, boolean enabled) {
    if (Build.VERSION.SDK_INT >= 11)
      HoneyCombImpl.setDisplayZoomControls(settings, enabled); 
  }
  
  public static void pauseWebView(WebView webView) {
    if (webView == null)
      return; 
    if (Build.VERSION.SDK_INT >= 11) {
      HoneyCombImpl.pauseWebView(webView);
    } else {
      lookupPauseResumeMethods();
      if (onPauseMethod != null)
        try {
          // Errors from the reflected call are dropped, so a pause that fails leaves the WebView
          // unchanged with no report to the caller.
          onPauseMethod.invoke(webView, (Object[])null);
        } catch (Exception exception) {} 
    } 
  }
  
  public static void resumeWebView(WebView webView) {
    if (webView == null)
      return; 
    if (Build.VERSION.SDK_INT >= 11) {
      HoneyCombImpl.resumeWebView(webView);
    } else {
      lookupPauseResumeMethods();
      if (onResumeMethod != null)
        try {
          onResumeMethod.invoke(webView, (Object[])null);
        } catch (Exception exception) {} 
    } 
  }
  
  // Looks up WebView's onPause and onResume by reflection, only once.
  private static void lookupPauseResumeMethods() {
    if (reflectionLookedUp)
      return; 
    // Set before the lookup so a failure is not retried on later calls; the methods simply stay
    // null.
    reflectionLookedUp = true;
    try {
      onPauseMethod = WebView.class.getMethod("onPause", new Class[0]);
      // Reached only if onPause was found; if onPause is missing, onResumeMethod also stays null.
      onResumeMethod = WebView.class.getMethod("onResume", new Class[0]);
    } catch (Exception exception) {}
  }
  
  public static int getLargeMemoryClass(ActivityManager activityManager) {
    // Returns -1 both below SDK 11 and when the call throws, so -1 means the value is unavailable.
    if (Build.VERSION.SDK_INT >= 11)
      try {
        return HoneyCombImpl.getLargeMemoryClass(activityManager);
      } catch (Throwable throwable) {
        return -1;
      }  
    return -1;
  }
  
  @TargetApi(11)
  static class HoneyCombImpl {
    public static Context getContext(AlertDialog.Builder builder) {
      return builder.getContext();
    }
    
    public static int getLargeMemoryClass(ActivityManager activityManager) {
      return activityManager.getLargeMemoryClass();
    }
    
    public static void setDisplayZoomControls(WebSettings settings, boolean enabled) {
      settings.setDisplayZoomControls(enabled);
    }
    
    public static void pauseWebView(WebView webView) {
      webView.onPause();
    }
    
    public static void resumeWebView(WebView webView) {
      webView.onResume();
    }
  }
}
