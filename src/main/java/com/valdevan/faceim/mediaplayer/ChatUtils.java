package com.valdevan.faceim.mediaplayer;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;
import java.util.Map;

/**
 * Helpers of the video player: the URL of a source, the network type and dp conversion.
 */
public final class ChatUtils {

    private ChatUtils() {
    }

    /**
     * A source is one URL, or a list, array or map of URLs (by definition) of which index picks one.
     */
    public static Object getSourceUrl(Object source, int index) {
        if (source == null) {
            return null;
        }
        if (source instanceof Object[]) {
            Object[] array = (Object[]) source;
            return index >= 0 && index < array.length ? array[index] : null;
        }
        if (source instanceof List) {
            List<?> list = (List<?>) source;
            return index >= 0 && index < list.size() ? list.get(index) : null;
        }
        if (source instanceof Map) {
            int i = 0;
            for (Object value : ((Map<?, ?>) source).values()) {
                if (i++ == index) {
                    return value;
                }
            }
            return null;
        }
        return index == 0 ? source : null;
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
