/*
 * At construction, a connectivity receiver is registered with the application and given this
 * object's listener list. addListener and removeListener therefore both change the same list the
 * receiver notifies.
 */
package com.valdevan.faceim.netstate;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.valdevan.faceim.service.netstate.INetStateService;
import com.valdevan.faceim.service.netstate.NetStateService;

import java.util.ArrayList;
import java.util.List;

public class NetStateServiceImp implements INetStateService {
    private final NetStateReceiver receiver;
    public NetStateServiceImp(Application application) {
        super();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        receiver = new NetStateReceiver();
        // The listeners field initializer runs before this constructor body even though it is
        // declared below, so the list is already created here.
        receiver.setListeners(listeners);
        application.registerReceiver(receiver, intentFilter);
        System.out.println("注册");
    }

    @Override
    public void addListener(NetStateService.Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(NetStateService.Listener listener) {
        // Removal goes through the receiver, which removes from the same list that addListener
        // fills.
        receiver.removeListener(listener);
    }

    private final List<NetStateService.Listener> listeners = new ArrayList< >();

}
