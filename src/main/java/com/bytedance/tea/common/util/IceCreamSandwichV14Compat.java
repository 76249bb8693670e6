/*
 * Sets WebView text size from a level of 1 to 4 and applies window UI options, with behavior
 * chosen once by SDK level at class initialization. On SDK 14 and above the level becomes a text
 * zoom percentage and UI options go to Window.setUiOptions. Below 14 the level maps to the
 * WebSettings.TextSize enum and UI option calls do nothing.
 */
package com.bytedance.tea.common.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class IceCreamSandwichV14Compat {
  /**
   * Levels accepted by setTextSizeLevel; any other value is treated like TEXT_SIZE_NORMAL.
   */
  public static final int TEXT_SIZE_SMALLER = 1;
  
  public static final int TEXT_SIZE_NORMAL = 2;
  
  public static final int TEXT_SIZE_LARGER = 3;
  
  public static final int TEXT_SIZE_LARGEST = 4;
  
  @SuppressLint({"InlinedApi"})
  public static final int UIOPTION_SPLIT_ACTION_BAR_WHEN_NARROW = 1;
  
  static BaseImpl impl;
  
  public static void setTextSizeLevel(WebView webView, int level) {
    impl.setTextSizeLevel(webView, level);
  }
  
  public static void setWindowUiOptionsMasked(Window window, int uiOptions, int mask) {
    impl.setWindowUiOptionsMasked(window, uiOptions, mask);
  }
  
  public static void setWindowUiOptions(Window window, int uiOptions) {
    impl.setWindowUiOptions(window, uiOptions);
  }
  
  static {
    if (Build.VERSION.SDK_INT >= 14) {
      impl = new IceCreamSandwichImpl();
    } else {
      impl = new BaseImpl();
    }
  }
  
  private static class BaseImpl {
    public void setTextSizeLevel(WebView webView, int level) {
      // Defaults to NORMAL, which covers level 2 and every unrecognized level.
      WebSettings.TextSize textSize = WebSettings.TextSize.NORMAL;
      if (level == 3) {
        textSize = WebSettings.TextSize.LARGER;
      } else if (level == 1) {
        textSize = WebSettings.TextSize.SMALLER;
      } else if (level == 4) {
        textSize = WebSettings.TextSize.LARGEST;
      } 
      webView.getSettings().setTextSize(textSize);
    }
    
    public void setWindowUiOptionsMasked(Window window, int uiOptions, int mask) {}
    
    public void setWindowUiOptions(Window window, int uiOptions) {}
  }
  
  @TargetApi(14)
  private static class IceCreamSandwichImpl extends BaseImpl {
    @Override
    public void setTextSizeLevel(WebView webView, int level) {
      int textZoom;
      // Example: level 3 gives 125, so text is drawn at 125 percent; level 2 or 0 gives 100.
      int defaultZoom = 100;
      if (level == 4) {
        textZoom = 150;
      } else if (level == 3) {
        textZoom = 125;
      } else if (level == 1) {
        textZoom = 75;
      } else {
        textZoom = defaultZoom;
      } 
      webView.getSettings().setTextZoom(textZoom);
    }
    
    @Override
    public void setWindowUiOptions(Window window, int uiOptions) {
      window.setUiOptions(uiOptions);
    }
    
    @Override
    public void setWindowUiOptionsMasked(Window window, int uiOptions, int mask) {
      // Only bits set in mask are changed; other UI option bits on the window keep their values.
      window.setUiOptions(uiOptions, mask);
    }
  }
}
