/*
 * Converts dp to pixels with the display density, rounding half up: 3 dp at density 1.5 gives 4.5
 * + 0.5 = 5.0, so 5.
 */
package com.valdevan.faceim.chat;

import android.content.Context;

public class Util {
    public static int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
