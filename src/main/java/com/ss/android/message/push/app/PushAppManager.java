/*
 * Keeps the registered push apps keyed by appId and drives one shared PushConnection through
 * connect, handshake, register and heartbeat. Incoming messages and state changes are passed back
 * to the apps. registerApp stores an app and calls reconnect, which starts the socket only when
 * none exists or it is disconnected. sendHandShake needs a connected socket, and sendRegister
 * needs a completed handshake or earlier registration; other states go to the OnOperateFailed
 * callback. The send, register and reconnect paths first check PushSetting's push-service switch
 * and return silently when it is off. Removing the last app closes the connection.
 */
package com.ss.android.message.push.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Pair;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.StringUtils;
import com.ss.android.message.push.connection.ConnectionEventListener;
import com.ss.android.message.push.connection.ConnectionState;
import com.ss.android.message.push.connection.ConnectionStateChange;
import com.ss.android.message.push.connection.IConnection;
import com.ss.android.message.push.connection.impl.PushConnection;
import com.ss.android.message.push.connection.impl.data.HandShakeBody;
import com.ss.android.message.push.connection.impl.data.RegisterBody;
import com.ss.android.message.util.PushUtils;
import com.ss.android.pushmanager.setting.PushSetting;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class PushAppManager implements ConnectionEventListener {

    /**
     * Runs when an operation finds the connection absent or in the wrong state; callers pass a
     * reconnect here.
     */
    public interface OnOperateFailed {
        public void onFailed();
    }

    public static final String TAG = "PushService";

    /**
     * Static, so it holds the last state seen by any manager instance; it is written on every
     * connection state callback.
     */
    public static ConnectionState connectionState = ConnectionState.SOCKET_DISCONNECTED;

    /**
     * Selects which registered app supplies the client, device and install ids for the handshake.
     */
    final long appId;

    /**
     * Static, so all instances share it; it guards only the lazy creation of the connection.
     */
    static final Object lock = new Object();

    @SuppressLint("UseSparseArrays")
    private final Map<Long, IPushApp> apps = new HashMap<Long, IPushApp>();

    /**
     * Created lazily by startConnection and cleared by closeConnection, so a new PushConnection is
     * built after each close.
     */
    private IConnection connection = null;

    private Context mContext;

    public PushAppManager(long appId, Context context) {
        this.appId = appId;
        // The application context is kept instead of the caller's, so it stays valid beyond any
        // single component; dispatched messages receive this context.
        mContext = context.getApplicationContext();
    }

    private void startConnection(Context context) throws IOException {
        if (Logger.debug()) {
            Logger.d(TAG, "startConnection");
        }
        // Is push service start up
        if (!PushSetting.getInstance().isAllowPushService()) {
            return;
        }

        // If connection has not been constructed, construct a new one.
        synchronized (lock) {
            if (connection == null) {
                connection = new PushConnection(context.getApplicationContext(), this);
            }
        }

        // A disconnected socket is reconnected only while the network is available; otherwise the
        // call returns and no failure is reported.
        if (connection.getState() == ConnectionState.SOCKET_DISCONNECTED) {
            if (NetworkUtils.isNetworkAvailable(context)) {
                if (Logger.debug()) {
                    Logger.d(TAG, "connect");
                }

                connection.connect();

                // register connection event listener
                connection.removeEventListener(ConnectionState.ALL, this);
                // Together with the removal just above, this keeps repeated connects from stacking
                // this listener for all states.
                connection.addEventListener(ConnectionState.ALL, this);

            }
        } else if (connection.getState() == ConnectionState.HANDSSHAKEED || connection.getState() == ConnectionState.REGISTERED) {
            // Once past the handshake the socket is usable, so the current app list is re-sent
            // instead of reconnecting; a failed register falls back to reconnect.
            sendRegister(context, new OnOperateFailed() {
                @Override
                public void onFailed() {
                    reconnect(context);
                }

            });
        }
    }

    public void closeConnection() {
        if (connection != null) {
            if (Logger.debug()) {
                Logger.d(TAG, "closeConnection");
            }
            connection.close();
            // Clearing the field makes the next startConnection build a new connection and
            // register its listener again.
            connection = null;
        }
    }

    public void sendHeartBeat(Context context, OnOperateFailed callback) {
        if (context == null) {
            return;
        }
        if (!PushSetting.getInstance().isAllowPushService()) {
            return;
        }
        if (Logger.debug()) {
            Logger.d(TAG, " PushAppManager sendHeartBeat");
        }
        // Heartbeats go out for any state whose value lies from SOCKET_CONNECTED's up to, but not
        // including, SOCKET_DISCONNECTING's; outside that range the callback runs.
        if (connection != null &&
                connection.getState().getValue() >= ConnectionState.SOCKET_CONNECTED.getValue() &&
                connection.getState().getValue() < ConnectionState.SOCKET_DISCONNECTING.getValue()) {
            try {
                connection.sendHeartBeat();
            } catch (IOException e) {
                // A send error is only reported to PushUtils; the callback is not invoked, so the
                // caller sees no failure.
                PushUtils.handleException(e);
            }
        } else {
            if (callback != null) {
                callback.onFailed();
            }
        }
    }

    public void sendHandShake(Context context, OnOperateFailed callback) {
        if (context == null) {
            return;
        }
        if (!PushSetting.getInstance().isAllowPushService()) {
            return;
        }
        if (Logger.debug()) {
            Logger.d(TAG, " PushAppManager sendHandShake");
        }
        if (connection != null &&
                connection.getState() == ConnectionState.SOCKET_CONNECTED
                ) {// 若已建立连接就发起Handshake
            // The handshake is sent for the app registered under this manager's own appId; if that
            // app is absent, the method returns without calling the callback.
            IPushApp app = apps.get(this.appId);
            if (app == null) {
                return;
            }
            try {
                HandShakeBody body = new HandShakeBody();
                body.version = 1;
                // HandShakeBody network type
                body.networkType = (byte) NetworkUtils.getNetworkType(context).getValue();

                String clientId = app.getClientId();
                String deviceId = app.getDeviceId();
                long appId = app.getAppId();
                long installId = app.getInstallId();

                // Missing ids end the handshake with no callback, so the connection stays at
                // SOCKET_CONNECTED until a later attempt.
                if (StringUtils.isEmpty(clientId) || 0 == appId || 0 == installId) {
                    if (Logger.debug()) {
                        Logger.d(TAG, "Applog not ready");
                    }
                    return;
                }

                if (Logger.debug()) {
                    Logger.d(TAG, "AppLog.KEY_CLIENTUDID " + clientId + "_" + appId);
                }
                // The deviceId is parsed with Long.parseLong below; non-numeric text throws
                // NumberFormatException, the outer catch reports it, and nothing is sent. The
                // client key joins clientId and appId: clientId "abc" with appId 13 gives
                // "abc_13".
                if (Logger.debug()) {
                    Logger.d(TAG, "AppLog.KEY_DEVICE_ID " + deviceId);
                }
                // HandShakeBody device id
                body.deviceId = Long.parseLong(deviceId);
                // HandShakeBody client key
                body.clientKey = clientId + "_" + appId;
                // HandShakeBody install id
                body.installId = installId;
                // HandShakeBody gps
                Pair<Double, Double> gps = null;
                try {
                    // Any failure while reading the location is swallowed, and a null result sends
                    // 0 for both coordinates.
                    gps = PushSetting.getInstance().getLocation();
                } catch (Exception e) {
                }
                body.latitude = gps == null ? 0 : gps.first;
                body.longitude = gps == null ? 0 : gps.second;

                // 发送Handshake
                connection.send(body);
            } catch (Exception e) {
                PushUtils.handleException(e);
            }
        } else {
            if (callback != null) {
                callback.onFailed();
            }
        }
    }

    /**
     * 注册app
     *
     * @param app 要注册的app
     */
    public void registerApp(IPushApp app, Context context) {
        if (Logger.debug()) {
            Logger.d(TAG, "register");
        }
        if (app == null || context == null) {
            if (Logger.debug()) {
                Logger.d(TAG, "app == null || context == null");
            }
            return;
        }
        if (!PushSetting.getInstance().isAllowPushService()) {
            if (Logger.debug()) {
                Logger.d(TAG, "Not Allow Push Service");
            }
            return;
        }
        try {
            if (Logger.debug()) {
                Logger.d(TAG, "openConnection");
            }
            // put replaces any earlier app with the same appId.
            this.apps.put(app.getAppId(), app);

            // reconnect acts only when no connection exists or it is disconnected, so an app added
            // to a live connection is not sent to the server here.
            reconnect(context);

        } catch (Exception e) {
            PushUtils.handleException(e);
        }
    }

    /**
     * 注销app
     *
     * @param appId 要注销的app的appId
     */
    public void unregisterApp(long appId, Context context) {
        // Removing an unknown appId leaves the map unchanged, but the method still goes on to
        // close or re-register below.
        apps.remove(appId);
        if (apps == null || apps.isEmpty()) {
            // With no apps left there is nothing to register, so the socket is closed.
            closeConnection();
        } else {
            // The remaining apps are re-sent so the server gets the updated list; if the
            // connection is not past the handshake, reconnect is tried.
            sendRegister(context, new OnOperateFailed() {
                @Override
                public void onFailed() {
                    reconnect(context);
                }

            });
        }
    }

    public void sendRegister(Context context, OnOperateFailed callback) {
        if (context == null) {
            return;
        }
        if (!PushSetting.getInstance().isAllowPushService()) {
            return;
        }
        try {
            if (connection != null &&
                    (connection.getState() == ConnectionState.HANDSSHAKEED || connection.getState() == ConnectionState.REGISTERED)) {
                RegisterBody body = new RegisterBody();
                // Each registered app goes into one body with its appId, install id and enabled
                // flag; an empty map sends a body with no apps.
                for (IPushApp app_ : apps.values()) {
                    RegisterBody.App app = body.new App();
                    app.appId = app_.getAppId();
                    app.installId = app_.getInstallId();
                    app.enable = app_.isEnabled();

                    if (Logger.debug()) {
                        Logger.d(TAG,
                                "register app :  app_id : " + app.appId + " install_id : " + String.valueOf(app.installId) + " enable : " + String.valueOf(app.enable));
                    }

                    body.apps.add(app);
                }
                connection.send(body);
            } else {
                if (callback != null) {
                    callback.onFailed();
                }
            }
        } catch (NullPointerException e) {
            PushUtils.handleException(e);
        } catch (Exception e) {
            PushUtils.handleException(e);
        }
    }

    private void reconnect(Context context) {
        if (context == null) {
            return;
        }
        if (!PushSetting.getInstance().isAllowPushService()) {
            return;
        }

        if (Logger.debug()) {
            if (connection != null) {
                Logger.d(TAG, "Current Connection State = " + connection.getState());
            }
        }

        if (connection == null || connection.getState() == ConnectionState.SOCKET_DISCONNECTED) {
            try {
                // With no registered apps there is nothing to connect for, so no socket is opened.
                if (apps != null && !apps.isEmpty()) {
                    startConnection(context);
                }
            } catch (IOException e) {
                PushUtils.handleException(e);
            }
        }
    }

    /**
     * 分发Push消息给具体的App
     *
     * @param appId app id
     * @param body  message body
     */
    public void dispatchMessage(long appId, byte[] body) {
        // Messages for an appId with no registered app are dropped; exceptions from the app's
        // handler are caught and reported.
        IPushApp app = apps.get(appId);
        try {
            if (app != null) {
                app.receivePushMessage(mContext, body);
            }
        } catch (Exception e) {
            PushUtils.handleException(e);
        }
    }

    /**
     * 连接状态改变回调
     */
    @Override
    public void onConnectionStateChange(ConnectionStateChange stateChange) {
        // The static state is updated before the apps are notified, so an app that reads
        // connectionState during the callback sees the new state.
        connectionState = stateChange.getCurrentState();
        for (IPushApp app : apps.values()) {
            app.onConnectionStateChanged(stateChange);
        }
    }
}
