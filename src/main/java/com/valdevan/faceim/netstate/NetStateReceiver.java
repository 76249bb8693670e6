/*
 * On each connectivity broadcast, the receiver classifies the device as on Wi-Fi, on mobile data
 * only, or offline. It then calls onConnected, onConnecting or onDisconnect on every listener in
 * the list given to setListeners, which it holds by reference, so additions made elsewhere are
 * seen on the next broadcast. Below API 21 it reads the Wi-Fi and mobile entries by type; from 21
 * on it sums a score over every network from getAllNetworks.
 */
package com.valdevan.faceim.netstate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import com.valdevan.faceim.service.netstate.NetStateService;

import java.util.List;

public class NetStateReceiver extends BroadcastReceiver {
    private final String TAG = "NetworkChangedReceiver";
    /**
     * The list is not copied, so the receiver iterates over and removes from the caller's own
     * list.
     */
    private List<NetStateService.Listener> listeners;

    public void setListeners(List<NetStateService.Listener> listeners){
        this.listeners = listeners;
    }

    public void removeListener(NetStateService.Listener listener){
        if (listeners!=null){
            listeners.remove(listener);
        }
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "网络状态发生变化");
        // With no listeners, the connectivity service is not queried at all.
        if (listeners == null || listeners.isEmpty()) {
            return;
        }
        if (Build.VERSION.SDK_INT < 21) {//API level 小于21
            Log.i(TAG, "API level 小于21");
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo gprsInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // Wi-Fi is checked first, so when both networks are connected only onConnected fires.
            if (wifiInfo != null && wifiInfo.isConnected()) {
                Log.i(TAG, "WIFI已连接");
                for (NetStateService.Listener listener : listeners) {
                    listener.onConnected();
                }
            } else if (gprsInfo != null && gprsInfo.isConnected()) {
                Log.i(TAG, "移动数据连接开");
                for (NetStateService.Listener listener : listeners) {
                    listener.onConnecting();
                }
            } else if ((wifiInfo == null || !wifiInfo.isConnected()) && (gprsInfo == null || !gprsInfo.isConnected())) {
                Log.i(TAG, "没有网络");
                for (NetStateService.Listener listener : listeners) {
                    listener.onDisconnect();
                }
            }
        } else {
            Log.i(TAG, "API level 大于21");
            // Each network adds to a sum: a disconnected mobile network adds 1, a connected mobile
            // network adds 2, and a connected Wi-Fi network adds 4. For example, Wi-Fi plus an idle
            // mobile network gives 4 + 1 = 5.
            int status = 0;
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            Network[] networks = connectivityManager.getAllNetworks();
            NetworkInfo networkInfo;
            for (Network network : networks) {
                networkInfo = connectivityManager.getNetworkInfo(network);

                // Null info, a disconnected Wi-Fi network and any type other than Wi-Fi or mobile
                // add nothing, so a device with only those sums to 0 and counts as offline.
                if (networkInfo != null) {
                    if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE && !networkInfo.isConnected()) {
                        status += 1;
                    }
                    if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE && networkInfo.isConnected()) {
                        status += 2;
                    }
                    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI && networkInfo.isConnected()) {
                        status += 4;
                    }
                }
            }
            // 0 or 1: no connected network; 2: mobile data only; 4 to 6: Wi-Fi connected. Any
            // other sum, such as 3 from two mobile networks, sends nothing.
            switch (status) {
                case 0:
                case 1:
                    Log.i(TAG, "没有网络");
                    // Each case calls its method on every listener, in list order.
                    for (NetStateService.Listener listener : listeners) {
                        listener.onDisconnect();
                    }
                    break;
                case 2:
                    Log.i(TAG, "移动数据已连接");
                    for (NetStateService.Listener listener : listeners) {
                        listener.onConnecting();
                    }
                    break;
                case 4:
                case 5:
                case 6:
                    Log.i(TAG, "WIFI已连接");
                    for (NetStateService.Listener listener : listeners) {
                        listener.onConnected();
                    }
                    break;
            }
        }
    }
}
