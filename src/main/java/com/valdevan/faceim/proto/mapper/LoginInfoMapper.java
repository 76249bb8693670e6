/*
 * Copies socket connection details into a broker login message, with the platform field fixed to
 * "adr" for every call.
 */
package com.valdevan.faceim.proto.mapper;

import broker.Broker;

import com.valdevan.faceim.service.socket.entity.SocketConnectInfo;

public class LoginInfoMapper implements IBaseMapper {

    @Override
    public Object transform(Object source) {
        SocketConnectInfo info = (SocketConnectInfo) source;
        return toLoginMsg(info);
    }

    /**
     * String setters on the generated builder reject null, so the connection info must not return
     * null for any of them.
     */
    public Broker.LoginMsg toLoginMsg(SocketConnectInfo info) {
        Broker.LoginMsg.Builder b = Broker.LoginMsg.newBuilder();
        b.setAppVer(info.getAppVer());
        b.setCh(info.getCh());
        b.setLang(info.getLang());
        b.setLocale(info.getLocale());
        b.setMobile(info.getMobile());
        b.setSysVer(info.getSysVer());
        b.setPF("adr");
        b.setTDID(info.getTdid());
        b.setUid(info.getUid());
        b.setToken(info.getToken());
        return b.build();
    }
}
