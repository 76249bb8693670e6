/*
 * Reads the device's full display size once, at construction, and exposes it through
 * IMeasureService together with a dp-to-pixel conversion and a content rectangle that callers can
 * set. Width and height come from getRealMetrics, and the density comes from the application's
 * resources.
 */
package com.valdevan.faceim.measure;

import android.app.Application;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.valdevan.faceim.service.measure.IMeasureService;

public class MeasureServiceImp implements IMeasureService {
    private final Application application;
    private final int screenWidth;
    private final int screenHeight;
    private final float density;
    /**
     * Null until setContentRect is called, so getContentRect returns null before then.
     */
    private Rect contentRect = null;

    public MeasureServiceImp(Application application) {
        this.application = application;

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
        // If no WindowManager is returned, dm keeps its default fields, so width and height may
        // not reflect the display.
        if (wm != null) wm.getDefaultDisplay().getRealMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        density = this.application.getResources().getDisplayMetrics().density;
    }

    @Override
    public int dpToPx(float dp) {
        // Adding 0.5 rounds positive results to the nearest pixel. For example, 10 dp at density
        // 2.75 gives 27.5 + 0.5 = 28.0, which becomes 28.
        return (int) (dp * density + 0.5f);
    }

    @Override
    public int getHeight() {
        return screenHeight;
    }

    @Override
    public int getWidth() {
        return screenWidth;
    }

    @Override
    public void setContentRect(Rect contentRect) {
        this.contentRect = contentRect;
    }

    @Override
    public Rect getContentRect() {
        return contentRect;
    }
}
