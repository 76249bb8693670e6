package com.ss.android.message.push.app;

import android.content.Context;

import com.ss.android.message.push.connection.ConnectionStateChange;

/**
 * Contract for one consumer app served by the shared push connection. PushAppManager keys
 * registered apps by getAppId(), so a second app with the same appId replaces the first.
 */
public interface IPushApp {

    /**
     * Called when a complete push message is dispatched to this app
     *
     * @param context Context
     * @param body    message content
     */
    void receivePushMessage(Context context, byte[] body);

    /**
     * This function is call when check Application is alive or not
     *
     * @param context Context
     * @return whether the Application is alive
     */
    boolean isAppAlive(Context context);

    /**
     * 得到此Consumer的应用对应的包名
     *
     * @return PackageName
     */
    String getPackage();

    /**
     * 得到此Consumer的应用的clientId
     *
     * @return ClientId
     */
    String getClientId();

    /**
     * 得到此Consumer的应用在当前设备的deviceId
     *
     * @return DeviceId
     */
    String getDeviceId();

    /**
     * 得到此Consumer的应用在当前设备的installId
     *
     * @return InstallId
     */
    long getInstallId();

    /**
     * 得到此Consumer的应用的appId
     *
     * @return AppId
     */
    long getAppId();

    /**
     * 此Consumer应用是否被允许后台Push
     *
     * @return Enabled
     */
    boolean isEnabled();

    /**
     * 客户端与服务端的连接状态发生改变
     *
     * @param stateChange Connection Information Object
     */
    void onConnectionStateChanged(ConnectionStateChange stateChange);

    /**
     * 转换为以|分隔的字符串
     *
     * @return String
     */
    @Override
    String toString();

    /**
     * 将String转换成对应的PushApp
     *
     * @param string 以|分隔的字符串
     */
    void parseString(String string);

    /**
     * Stored by PushApp as a plain int and carried as the sixth field of the pipe-separated form.
     * No meaning is given to its values here.
     */
    int getStatus();


}
