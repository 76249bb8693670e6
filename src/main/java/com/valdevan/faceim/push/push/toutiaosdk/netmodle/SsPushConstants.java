/*
 * Holds the push app id as a string constant.
 */
package com.valdevan.faceim.push.push.toutiaosdk.netmodle;

public class SsPushConstants {
    public static final String pushAppId = "103";
}
