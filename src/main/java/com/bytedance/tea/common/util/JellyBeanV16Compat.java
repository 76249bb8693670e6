/*
 * Sets a view's background and reads total device memory, with the implementation chosen once by
 * SDK level. SDK 16 and above use View.setBackground and MemoryInfo.totalMem. Below 16
 * setBackgroundDrawable is used and total memory is reported as 0.
 */
package com.bytedance.tea.common.util;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

public class JellyBeanV16Compat {
  static BaseImpl impl;
  
  public static void setViewBackground(View view, Drawable drawable) {
    impl.setViewBackground(view, drawable);
  }
  
  public static long getTotalMemory(ActivityManager.MemoryInfo memoryInfo) {
    return impl.getTotalMemory(memoryInfo);
  }
  
  static {
    if (Build.VERSION.SDK_INT >= 16) {
      impl = new V16Impl();
    } else {
      impl = new BaseImpl();
    }
  }
  
  private static class BaseImpl {
    public void setViewBackground(View view, Drawable drawable) {
      view.setBackgroundDrawable(drawable);
    }
    
    public long getTotalMemory(ActivityManager.MemoryInfo memoryInfo) {
      // 0 stands for unknown total memory, since the field is not read below SDK 16.
      return 0L;
    }
  }
  
  @TargetApi(16)
  private static class V16Impl extends BaseImpl {
    @Override
    public void setViewBackground(View view, Drawable drawable) {
      try {
        view.setBackground(drawable);
        return;
      } catch (Throwable throwable) {
        // Falls back to the older setter if the newer one throws, so the background is still
        // applied.
        view.setBackgroundDrawable(drawable);
        return;
      } 
    }
    
    @Override
    public long getTotalMemory(ActivityManager.MemoryInfo memoryInfo) {
      return memoryInfo.totalMem;
    }
  }
}
