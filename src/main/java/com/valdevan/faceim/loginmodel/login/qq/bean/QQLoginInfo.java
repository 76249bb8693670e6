package com.valdevan.faceim.loginmodel.login.qq.bean;

/**
 * Body of auth/v1/qq_login: the QQ session that the QQ sign-in returned.
 */
public class QQLoginInfo {
    private String openid;
    private String access_token;
    private String pf;

    public QQLoginInfo(String openid, String access_token, String pf) {
        this.openid = openid;
        this.access_token = access_token;
        this.pf = pf;
    }
}
