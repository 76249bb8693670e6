/*
 * One environment's complete endpoint set; UrlConstants.init chooses an implementation and copies
 * each value into its static fields.
 */
package com.valdevan.faceim.service.constant;

public interface IUrlStrategy {
    String getAuthUrl();

    String getEvtUrl();

    int getImBrokerPort();

    String getImBrokerHost();

    int getPort();

    String getImAccessHost();

    String getAgreementUrl();

    String getPolicyUrl();

    String getApiUrl();
}
