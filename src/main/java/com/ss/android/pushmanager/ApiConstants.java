/*
 * Holds the push service host names and builds absolute URLs by putting a scheme and host in front
 * of a path. MessageConstants uses buildIbUrl and buildIchannelUrl to form its endpoint constants
 * when it loads.
 */
package com.ss.android.pushmanager;

public class ApiConstants {
    public static final String ibHost = "ib.push-api.example";
    public static final String securityHost = "security.push-api.example";
    public static final String isubHost = "isub.push-api.example";
    public static final String ichannelHost = "ichannel.push-api.example";
    public static final String logHost = "log.push-api.example";
    public static final String monHost = "mon.push-api.example";
    public static final String ibHostSecondary = "ib.push-api.example";
    public static final String securityHostSecondary = "security.push-api.example";
    public static final String isubHostSecondary = "isub.push-api.example";
    public static final String ichannelHostSecondary = "ichannel.push-api.example";
    public static final String ibHttpBaseUrl = "http://" + ibHost;
    /**
     * Only the security host gets an https base. The ib, isub and ichannel bases all use plain
     * http.
     */
    public static final String securityHttpsBaseUrl = "https://" + securityHost;
    public static final String isubHttpBaseUrl = "http://" + isubHost;
    public static final String ichannelHttpBaseUrl = "http://" + ichannelHost;

    public static String buildIbUrl(String path) {
        return ibHttpBaseUrl + path;
    }

    protected static String buildSecurityUrl(String path) {
        return securityHttpsBaseUrl + path;
    }

    protected static String buildIsubUrl(String path) {
        return isubHttpBaseUrl + path;
    }

    public static String buildIchannelUrl(String path) {
        return ichannelHttpBaseUrl + path;
    }
}
