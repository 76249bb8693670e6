/*
 * Holds string constants for the statistics package: three named string values and the app package
 * name under ProcessName.
 */
package com.valdevan.faceim.service.statistics;

/**
 * 常量;
 */
public class Constants {
    public static final String appLogDid = "applog_did_value";
    public static final String appLogSsid = "applog_ssid_value";
    public static final String appLogIid = "applog_iid_value";

    /*
     * 本应用进程名称
     */
    public interface ProcessName {
        String packageName = "com.valdevan.faceim";
    }
}
