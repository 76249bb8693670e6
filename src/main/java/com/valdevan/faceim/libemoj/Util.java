/*
 * Converts dp to whole pixels with the application's display density, rounding half up.
 */
package com.valdevan.faceim.libemoj;

import android.content.Context;

public class Util {
    public static int dpToPx(Context context, int dp) {
        float scale = context.getApplicationContext().getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
