package com.valdevan.faceim.wxapi.bean;

/**
 * Body of auth/v1/wx_login: the authorization code WeChat returned.
 */
public class WeChatLoginReq {
    private String code;

    public WeChatLoginReq(String code) {
        this.code = code;
    }
}
