/*
 * Supplies the debug environment's endpoints: auth, event, API and IM access hosts, the IM broker
 * host and port, the shared port, and the agreement and policy pages.
 */
package com.valdevan.faceim.service.constant;

public class DevelopUrlStrategy implements IUrlStrategy {
    @Override
    public String getAuthUrl() {
        return "https://debug-f1-auth.acme.example";
    }

    @Override
    public String getEvtUrl() {
        // The event endpoint is the same host as getApiUrl here, while the product strategy uses a
        // separate event host.
        return "https://debug-f1-api.acme.example";
    }

    @Override
    public int getImBrokerPort() {
        return 20500;
    }

    @Override
    public String getImBrokerHost() {
        return "debug-f1-imbroker.acme.example";
    }

    @Override
    public int getPort() {
        return 443;
    }

    @Override
    public String getImAccessHost() {
        return "debug-f1-imaccess.acme.example";
    }

    @Override
    public String getAgreementUrl() {
        // The agreement and policy pages use plain http here, while the other endpoints use https.
        return "http://static-test17.acmecam.example/face-camera/agreement.html";
    }

    @Override
    public String getPolicyUrl() {
        return "http://static-test17.acmecam.example/face-camera/policy.html";
    }

    @Override
    public String getApiUrl() {
        return "https://debug-f1-api.acme.example";
    }
}
