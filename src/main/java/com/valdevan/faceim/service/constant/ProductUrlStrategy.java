/*
 * Supplies the production endpoints, which UrlConstants.init uses unless a local host is set or
 * the debug conditions hold. Its API URL is also matched against the helper tool's ip list value
 * to decide whether to stay on production.
 */
package com.valdevan.faceim.service.constant;

public class ProductUrlStrategy implements IUrlStrategy {

    @Override
    public String getAuthUrl() {
        return "https://prod-f1-auth.acme.example";
    }

    @Override
    public String getEvtUrl() {
        return "https://evt.acme.example";
    }

    @Override
    public int getImBrokerPort() {
        // The broker port and the shared port 443 match the debug strategy, so only hosts and
        // pages differ between the two.
        return 20500;
    }

    @Override
    public String getImBrokerHost() {
        return "prod-f1-imbroker.acme.example";
    }

    @Override
    public int getPort() {
        return 443;
    }

    @Override
    public String getImAccessHost() {
        return "prod-f1-imaccess.acme.example";
    }

    @Override
    public String getAgreementUrl() {
        return "https://static-u.acme.example/agreement/agreement.html";
    }

    @Override
    public String getPolicyUrl() {
        return "https://static-u.acme.example/agreement/policy.html";
    }

    @Override
    public String getApiUrl() {
        return "https://prod-f1-api.acme.example";
    }
}
