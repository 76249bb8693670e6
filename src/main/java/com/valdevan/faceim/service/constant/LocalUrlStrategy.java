package com.valdevan.faceim.service.constant;

/**
 * Endpoint set on this machine, chosen by UrlConstants.init when the system property
 * faceim.local.host is set. Its value is host[:httpPort[:imBrokerPort[:imAccessPort]]]: the API,
 * auth, event, agreement/policy and CDN upload addresses share http://host:httpPort (default 8080);
 * the IM broker listens on imBrokerPort (default 20500) and the IM access service on imAccessPort
 * (default imBrokerPort).
 */
public class LocalUrlStrategy implements IUrlStrategy {
    public static final String KEY = "faceim.local.host";

    private final String host;
    private final int httpPort;
    private final int imBrokerPort;
    private final int imAccessPort;

    public LocalUrlStrategy(String setting) {
        String[] parts = setting.trim().split(":");
        host = parts[0];
        httpPort = parts.length > 1 ? Integer.parseInt(parts[1]) : 8080;
        imBrokerPort = parts.length > 2 ? Integer.parseInt(parts[2]) : 20500;
        imAccessPort = parts.length > 3 ? Integer.parseInt(parts[3]) : imBrokerPort;
    }

    private String http() {
        return "http://" + host + ":" + httpPort;
    }

    @Override
    public String getAuthUrl() {
        return http();
    }

    @Override
    public String getEvtUrl() {
        return http();
    }

    @Override
    public int getImBrokerPort() {
        return imBrokerPort;
    }

    @Override
    public String getImBrokerHost() {
        return host;
    }

    @Override
    public int getPort() {
        return imAccessPort;
    }

    @Override
    public String getImAccessHost() {
        return host;
    }

    @Override
    public String getAgreementUrl() {
        return http() + "/agreement/agreement.html";
    }

    @Override
    public String getPolicyUrl() {
        return http() + "/agreement/policy.html";
    }

    @Override
    public String getApiUrl() {
        return http();
    }

    public String getCdnUploadUrl() {
        return http();
    }
}
