/*
 * Holds process-wide static settings for device registration: a debug flag, an encrypt flag that
 * starts true, the host used to build the register URL, and a log dependency. getRegisterUrl reads
 * host each time it is called, so setHost must run before it for the new host to appear.
 */
package com.ss.android.tea.common.deviceregister;

import com.bytedance.tea.common.utility.StringUtils;

public class DeviceRegisterConfig {

    private static boolean debug = false;

    private static boolean encrypt = true;


    private static String host = "log.example";

    private static DeviceRegisterManager.ILogDepend logDepend = null;

    public static void setDebug(boolean debug){
        DeviceRegisterConfig.debug = debug;
    }

    public static boolean isDebug(){
        return debug;
    }

    public static String getRegisterUrl() {
        return "https://" + host + "/service/2/device_register/";
    }

    public static void setHost(String host) {
        // An empty host is ignored, so the previous host stays.
        if (StringUtils.isEmpty(host)) {
            return;
        }
        DeviceRegisterConfig.host = host;
    }

    public static void setEncrypt(boolean encrypt) {
        DeviceRegisterConfig.encrypt = encrypt;
    }

    public static boolean isEncrypt() {
        return encrypt;
    }


    public static void setLogDepend(DeviceRegisterManager.ILogDepend param) {
        logDepend = param;
    }

    public static DeviceRegisterManager.ILogDepend getLogDepend() {
        return logDepend;
    }

}
