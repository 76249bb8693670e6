/*
 * Fills a caller-supplied Point with a display's width and height. It uses Display.getSize on SDK
 * 13 and above and the older getWidth and getHeight calls below it, and the choice is fixed once
 * when the class initializes.
 */
package com.bytedance.tea.common.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

public class HoneyCombMR2V13Compat {
  static BaseImpl impl;
  
  public static int getDisplayWidth(Display display) {
    // A fresh Point is used so only the width is returned and no caller object is touched.
    Point point = new Point();
    getSize(display, point);
    return point.x;
  }
  
  public static void getDisplaySize(Context context, Point point) {
    getSize(((WindowManager)context.getSystemService("window")).getDefaultDisplay(), point);
  }
  
  public static void getSize(Display display, Point point) {
    impl.getSize(display, point);
  }
  
  static {
    if (Build.VERSION.SDK_INT >= 13) {
      impl = new HoneyCombMR2Impl();
    } else {
      impl = new BaseImpl();
    }
  }
  
  private static class BaseImpl {
    public void getSize(Display display, Point point) {
      point.x = display.getWidth();
      point.y = display.getHeight();
    }
  }
  
  private static class HoneyCombMR2Impl extends BaseImpl {
    @Override
    @TargetApi(13)
    public void getSize(Display display, Point point) {
      display.getSize(point);
    }
  }
}
