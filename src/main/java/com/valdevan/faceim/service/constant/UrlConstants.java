/*
 * Resolves the app's endpoints once at startup into public static fields. init picks a local,
 * debug or product IUrlStrategy, copies every value across, sets BASE_URL to the API URL and then
 * calls HostHeader.init. The fields stay null or zero until init runs, so it must run before any
 * code reads them, and running it again replaces all values.
 */
package com.valdevan.faceim.service.constant;

import android.app.Application;

import com.valdevan.faceim.service.httpjson.HostHeader;

public class UrlConstants {

    public static String apiUrl ,authUrl, evtUrl , imBrokerHost, imAccessHost, agreementUrl, policyUrl;
    public static int imBrokerPort, port;
    // Base URL of the Retrofit client (HostInterceptor swaps its host per request); upload host of
    // the CDN, null for the CDN SDK's own choice.
    public static String BASE_URL, cdnUploadUrl;

    private static final String ipListKey = "key_valdevan_ip_list";

    public static void init(Application application) {
        // 是否安装了host修改工具
        boolean availble = ValdevanDevTool.isProviderAvailable(application);

        // host未修改
        ProductUrlStrategy productUrlStrategy = new ProductUrlStrategy();
        IUrlStrategy strategy = productUrlStrategy;

        String ipList = ValdevanDevTool.queryValue(application, ipListKey);

        // True when the product API URL contains the value the helper tool returns for the ip list
        // key.
        boolean isProductApi = productUrlStrategy.getApiUrl().contains(ipList);

        // The local setting points every endpoint at this machine.
        String localHost = System.getProperty(LocalUrlStrategy.KEY);
        // Reset on each call so a later init without a local host does not keep an earlier upload
        // host.
        cdnUploadUrl = null;
        // Precedence: a non-blank system property wins over everything; the debug strategy applies
        // only when the helper provider answers and its ip list does not match the product API;
        // otherwise production stays.
        if (localHost != null && !localHost.trim().isEmpty()) {
            LocalUrlStrategy localStrategy = new LocalUrlStrategy(localHost);
            strategy = localStrategy;
            cdnUploadUrl = localStrategy.getCdnUploadUrl();
        } else if (availble && !isProductApi) {
            strategy = new DevelopUrlStrategy();
        }

        apiUrl = strategy.getApiUrl();
        authUrl = strategy.getAuthUrl();
        evtUrl = strategy.getEvtUrl();
        imBrokerPort = strategy.getImBrokerPort();
        imBrokerHost = strategy.getImBrokerHost();
        port = strategy.getPort();
        imAccessHost = strategy.getImAccessHost();
        agreementUrl = strategy.getAgreementUrl();
        policyUrl = strategy.getPolicyUrl();
        // BASE_URL always equals apiUrl after init, whichever strategy was chosen.
        BASE_URL = apiUrl;

        // Runs last, once every field above holds the chosen strategy's values.
        HostHeader.init();
    }
}
