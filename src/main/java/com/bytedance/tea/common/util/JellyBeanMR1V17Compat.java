/*
 * Wraps location time, WebView media gesture policy, WebView scale and the default user agent
 * behind an implementation picked once by SDK level. SDK 17 and above reads the default user agent
 * from WebSettings and applies the media gesture setting. Below 17 the user agent is null and the
 * gesture setting is ignored. Location time and scale behave the same on both paths.
 */
package com.bytedance.tea.common.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class JellyBeanMR1V17Compat {
  static final boolean ENABLED_FLAG = false;
  
  static BaseImpl impl;
  
  public static long getLocationTime(Location location) {
    return impl.getLocationTime(location);
  }
  
  public static void setMediaPlaybackRequiresUserGesture(WebSettings settings, boolean require) {
    impl.setMediaPlaybackRequiresUserGesture(settings, require);
  }
  
  public static float getWebViewScale(WebView webView) {
    return impl.getWebViewScale(webView);
  }
  
  /**
   * May return null, both below SDK 17 and when the platform lookup throws, so callers must handle
   * null.
   */
  public static String getDefaultUserAgent(Context context) {
    return impl.getDefaultUserAgent(context);
  }
  
  static {
    if (Build.VERSION.SDK_INT >= 17) {
      impl = new V17Impl();
    } else {
      impl = new BaseImpl();
    }
  }
  
  private static class BaseImpl {
    public long getLocationTime(Location location) {
      return location.getTime();
    }
    
    public void setMediaPlaybackRequiresUserGesture(WebSettings settings, boolean require) {}
    
    public float getWebViewScale(WebView webView) {
      // A null WebView or a failing getScale both yield 1.0, meaning no scaling.
      if (webView == null)
        return 1.0F; 
      try {
        return webView.getScale();
      } catch (Exception exception) {
        return 1.0F;
      } 
    }
    
    public String getDefaultUserAgent(Context context) {
      return null;
    }
  }
  
  @TargetApi(17)
  private static class V17Impl extends BaseImpl {
    @Override
    public long getLocationTime(Location location) {
      return location.getTime();
    }
    
    @Override
    public void setMediaPlaybackRequiresUserGesture(WebSettings settings, boolean require) {
      try {
        // Any throwable is dropped, leaving the previous playback policy in place.
        settings.setMediaPlaybackRequiresUserGesture(require);
      } catch (Throwable throwable) {}
    }
    
    @Override
    public float getWebViewScale(WebView webView) {
      if (webView == null)
        return 1.0F; 
      try {
        return webView.getScale();
      } catch (Exception exception) {
        return 1.0F;
      } 
    }
    
    @Override
    public String getDefaultUserAgent(Context context) {
      try {
        return WebSettings.getDefaultUserAgent(context);
      } catch (Throwable throwable) {
        return null;
      } 
    }
  }
}
