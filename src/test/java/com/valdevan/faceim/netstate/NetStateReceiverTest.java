/*
 * Sends connectivity broadcasts to the NetStateServiceImp behind the NetStateService singleton and
 * records which listener callback each broadcast triggers. The network state comes from
 * Robolectric's ShadowConnectivityManager, which is rebuilt before each broadcast. The main looper
 * is idled after every send so that the receiver has run before the next change.
 */
package com.valdevan.faceim.netstate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.valdevan.faceim.service.netstate.NetStateService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetStateReceiverTest {
    @Test
    public void wifiUpWithIdleMobileDataIsConnected() {
        Application app = RuntimeEnvironment.getApplication();
        NetStateService.getInstance().setDelegate(new NetStateServiceImp(app));
        // Each callback appends its own label, so the list keeps the order of the notifications;
        // the labels only have to match the string in the final assertion.
        List<String> states = new ArrayList<>();
        NetStateService.getInstance().addListener(new NetStateService.Listener() {
            @Override
            public void onConnecting() {
                states.add("mobile");
            }

            @Override
            public void onDisconnect() {
                states.add("none");
            }

            @Override
            public void onConnected() {
                states.add("wifi");
            }
        });

        ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        // Clearing first removes Robolectric's default networks, so only the two networks added
        // below are seen.
        connectivity.clearAllNetworks();
        connectivity.addNetwork(ShadowNetwork.newInstance(1), ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Mobile data is present but disconnected, and the first broadcast must still produce a
        // single Wi-Fi entry with no mobile entry.
        connectivity.addNetwork(ShadowNetwork.newInstance(2), ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        connectivity.clearAllNetworks();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // Two broadcasts yield exactly two entries: connected while Wi-Fi was up, then
        // disconnected once every network had been cleared.
        assertEquals("[wifi, none]", states.toString());
    }
}
