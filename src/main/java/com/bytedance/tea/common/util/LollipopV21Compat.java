/*
 * Applies WebView mixed-content mode and third-party cookie acceptance on SDK 21 and above, and
 * does nothing below it, using an implementation chosen when the class initializes. Null arguments
 * and exceptions from the platform calls are absorbed, so callers never see a failure.
 */
package com.bytedance.tea.common.util;

import android.annotation.TargetApi;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class LollipopV21Compat {
  static BaseImpl impl;
  
  public static void setMixedContentMode(WebSettings settings, int mode) {
    impl.setMixedContentMode(settings, mode);
  }
  
  public static void setAcceptThirdPartyCookies(WebView webView, boolean accept) {
    impl.setAcceptThirdPartyCookies(webView, accept);
  }
  
  static {
    if (Build.VERSION.SDK_INT >= 21) {
      impl = new LollipopImpl();
    } else {
      impl = new BaseImpl();
    }
  }
  
  private static class BaseImpl {
    public void setMixedContentMode(WebSettings settings, int mode) {}
    
    public void setAcceptThirdPartyCookies(WebView webView, boolean accept) {}
  }
  
  @TargetApi(21)
  private static class LollipopImpl extends BaseImpl {
    @Override
    public void setMixedContentMode(WebSettings settings, int mode) {
      // A null settings object is ignored rather than causing an exception.
      if (settings == null)
        return; 
      try {
        settings.setMixedContentMode(mode);
        return;
      } catch (Exception exception) {
        return;
      } 
    }
    
    @Override
    public void setAcceptThirdPartyCookies(WebView webView, boolean accept) {
      if (webView == null)
        return; 
      try {
        // Goes through the process-wide CookieManager, with the policy applied only to the given
        // WebView.
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, accept);
        return;
      } catch (Exception exception) {
        return;
      } 
    }
  }
}
