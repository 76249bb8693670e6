/*
 * Contract for screen size, dp-to-pixel conversion and a stored content rectangle.
 */
package com.valdevan.faceim.service.measure;

import android.graphics.Rect;

public interface IMeasureService {
    int getHeight();
    int getWidth();
    int dpToPx(float dp);

    Rect getContentRect();
    void setContentRect(Rect contentRect);
}
