/*
 * Connection parameters handed out by ISocketDataHandler.getConnectInfo: user id, token, tdid and
 * device details. The four-argument constructor takes uid, token and tdid from the caller. It
 * fills the rest from the Context's current locale and android.os.Build, with fixed values for pf,
 * appVer, ch and clientIp. The no-argument constructor leaves every field for the setters to fill.
 */
package com.valdevan.faceim.service.socket.entity;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

public class SocketConnectInfo {
    private long uid;
    private String token;
    private String lang;
    private String locale;
    private String pf;
    private String appVer;
    private String sysVer;
    private String ch;
    private String mobile;
    private String tdid;
    private String clientIp;

    /**
     * Leaves uid at 0 and every string null, unlike the other constructor, which sets ch and
     * clientIp to empty strings.
     */
    public SocketConnectInfo() {
    }

    public SocketConnectInfo(Context context, long uid, String token, String tdid) {
        this.uid = uid;
        this.token = token;
        this.tdid = tdid;
        // Both locale and lang come from the same primary locale. For English (US), locale becomes
        // "en-US" and lang becomes "en".
        Locale locale = context.getResources().getConfiguration().locale;
        this.locale = locale.toLanguageTag();
        this.pf = "adr";
        this.lang = locale.getLanguage();
        // Constant, not read from the app's package info.
        this.appVer = "1.0";
        // Build.VERSION.RELEASE is the user-visible Android version string, and Build.MODEL is the
        // device's model name.
        this.sysVer = Build.VERSION.RELEASE;
        // Empty rather than null, so toString prints '' for ch and clientIp instead of null.
        this.ch = "";
        this.mobile = Build.MODEL;
        this.clientIp = "";
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getPf() {
        return pf;
    }

    public void setPf(String pf) {
        this.pf = pf;
    }

    public String getAppVer() {
        return appVer;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public String getSysVer() {
        return sysVer;
    }

    public void setSysVer(String sysVer) {
        this.sysVer = sysVer;
    }

    public String getCh() {
        return ch;
    }

    public void setCh(String ch) {
        this.ch = ch;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTdid() {
        return tdid;
    }

    public void setTdid(String tdid) {
        this.tdid = tdid;
    }

    public String getClientIp() {
        return clientIp;
    }

    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    @Override
    public String toString() {
        return "SocketConnectInfo{" +
                "uid=" + uid +
                ", token='" + token + '\'' +
                ", lang='" + lang + '\'' +
                ", locale='" + locale + '\'' +
                ", pf='" + pf + '\'' +
                ", appVer='" + appVer + '\'' +
                ", sysVer='" + sysVer + '\'' +
                ", ch='" + ch + '\'' +
                ", mobile='" + mobile + '\'' +
                ", tdid='" + tdid + '\'' +
                ", clientIP='" + clientIp + '\'' +
                '}';
    }
}
