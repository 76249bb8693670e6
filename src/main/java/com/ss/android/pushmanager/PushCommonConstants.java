/*
 * Holds key name strings for device, user, install and UDID ids. The fields are not final, so code
 * can reassign them.
 */
package com.ss.android.pushmanager;

public class PushCommonConstants {
    public static String KEY_DEVICE_ID = "device_id";
    public static String KEY_USER_ID = "user_id";
    public static String INSTALL_ID_KEY = "install_id";
    public static String OPENUDID_KEY = "openudid";
    public static String CLIENTUDID_KEY = "clientudid";

    public PushCommonConstants() {
    }
}
