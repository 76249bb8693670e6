/*
 * Reads settings from an external helper app through its content provider. Both methods catch any
 * exception and fall back to a default, so callers get "" or false rather than an error when the
 * helper is absent or fails.
 */
package com.valdevan.faceim.service.constant;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

public class ValdevanDevTool {

    static final String TAG = "AcmecamAssistQuery";
    static final String PROVIDER_URI = "content://com.acmelabs.acmecamassist.provider";

    /**
     * 根据键查询当前配置的对应的值
     * 默认值: 实际返回的类型为String, 在无法查询的情况下, 返回""
     */
    public static String queryValue(Context context, String key) {

        String result = "";

        try {

            // Asks only for the value column of rows whose key matches, with the key passed as a
            // selection argument rather than joined into the query.
            Cursor cursor = context.getContentResolver().query(Uri.parse(PROVIDER_URI), new String[]{"value"}, "key=?", new String[]{key}, null);

            if (cursor != null) {

                // Only the first matching row is read; an empty cursor leaves the default.
                if (cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex("value"));
                }

                cursor.close();
            }

        } catch (Exception e) {
            Log.w(TAG, "query failed, " + e.getMessage());
        }

        return result;

    }

    /**
     * 检测辅助工具的ContentProvider服务是否可用
     */
    public static boolean isProviderAvailable(Context context) {

        boolean result = false;

        try {

            // No selection, so any row at all in the provider counts as available.
            Cursor cursor = context.getContentResolver().query(Uri.parse(PROVIDER_URI), new String[]{"value"}, null, null, null);

            if (cursor != null) {
                // moveToFirst is true only when at least one row exists, so a provider with no
                // rows reports false.
                result = cursor.moveToFirst();
                cursor.close();
            }

        } catch (Exception e) {
            Log.w(TAG, "query failed, " + e.getMessage());
        }

        return result;

    }

}
