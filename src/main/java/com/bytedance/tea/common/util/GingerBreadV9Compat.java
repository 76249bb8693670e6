/*
 * Routes overscroll and single-shot location requests through one implementation object chosen by
 * platform level. The static initializer runs before any of the public static methods can execute,
 * so impl is always set when they delegate to it. On SDK 9 and above the calls reach ListView,
 * View and LocationManager directly. Below that every call does nothing, so callers get no error
 * and no location callback.
 */
package com.bytedance.tea.common.util;

import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.location.Criteria;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

public class GingerBreadV9Compat {
  /**
   * Picked once at class initialization and never reassigned; all four public methods forward to
   * it.
   */
  static BaseImpl impl;
  
  public static void setOverscrollHeader(ListView listView, Drawable drawable) {
    impl.setOverscrollHeader(listView, drawable);
  }
  
  public static void setOverScrollMode(View view, int mode) {
    impl.setOverScrollMode(view, mode);
  }
  
  public static void requestSingleUpdateByCriteria(LocationManager locationManager, Criteria criteria, LocationListener listener, Looper looper) {
    impl.requestSingleUpdateByCriteria(locationManager, criteria, listener, looper);
  }
  
  public static void requestSingleUpdateByProvider(LocationManager locationManager, String provider, LocationListener listener, Looper looper) {
    impl.requestSingleUpdateByProvider(locationManager, provider, listener, looper);
  }
  
  /**
   * Fallback whose methods all ignore their arguments, so null views or managers cause no
   * exception here.
   */
  static class BaseImpl {
    public void setOverScrollMode(View view, int mode) {}
    
    public void setOverscrollHeader(ListView listView, Drawable drawable) {}
    
    public void requestSingleUpdateByCriteria(LocationManager locationManager, Criteria criteria, LocationListener listener, Looper looper) {}
    
    public void requestSingleUpdateByProvider(LocationManager locationManager, String provider, LocationListener listener, Looper looper) {}
  }
  
  @TargetApi(11)
  static class V9Impl extends BaseImpl {
    @Override
    public void setOverscrollHeader(ListView listView, Drawable drawable) {
      listView.setOverscrollHeader(drawable);
    }
    
    @Override
    public void setOverScrollMode(View view, int mode) {
      view.setOverScrollMode(mode);
    }
    
    @Override
    public void requestSingleUpdateByCriteria(LocationManager locationManager, Criteria criteria, LocationListener listener, Looper looper) {
      locationManager.requestSingleUpdate(criteria, listener, looper);
    }
    
    @Override
    public void requestSingleUpdateByProvider(LocationManager locationManager, String provider, LocationListener listener, Looper looper) {
      locationManager.requestSingleUpdate(provider, listener, looper);
    }
  }
  
  static {
    if (Build.VERSION.SDK_INT >= 9) {
      impl = new V9Impl();
    } else {
      impl = new BaseImpl();
    }
  }
}
