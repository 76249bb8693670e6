/*
 * Converts dp to pixels by screen density and rounds: 10 dp at density 1.5 is 15.5, which becomes
 * 15.
 */
package com.valdevan.faceim.usersettings;

import android.content.Context;

public class Util {
    public static int dpToPx(Context context,int dp){
        float density=context.getResources().getDisplayMetrics().density;
        return(int)(dp*density+0.5f);
    }
}
