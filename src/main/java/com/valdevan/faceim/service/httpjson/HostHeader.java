/*
 * Maps fixed domain keys to base URLs taken from UrlConstants, and resolves a short key to its
 * URL. The static block fills the map when the class loads. init can be called again to re-read
 * the constants into the same map. Lookups fall back to the global API URL.
 */
package com.valdevan.faceim.service.httpjson;

import android.text.TextUtils;

import com.valdevan.faceim.service.constant.UrlConstants;

import java.util.HashMap;
import java.util.Map;

public class HostHeader {
    public static final String DOMAIN        = "DOMAIN";
    public static final String DOMAIN_GLOBAL = DOMAIN + ':' + "global";
    public static final String DOMAIN_LOGIN  = DOMAIN + ':' + "login";
    public static final String DOMAIN_FACEU  = DOMAIN + ':' + "faceu";

    /**
     * Shared by every caller. Keys are the DOMAIN_ constants and values are base URLs.
     */
    private static Map<String, String> domains = new HashMap<>();

    static {
        init();
    }

    public static void init() {
        domains.put(DOMAIN_GLOBAL, UrlConstants.apiUrl);
        domains.put(DOMAIN_LOGIN, UrlConstants.authUrl);
        domains.put(DOMAIN_FACEU, UrlConstants.evtUrl);
    }

    public static String getDomain(String key) {
        // Prefixes the key the same way the constants are built, so getDomain("login") looks up
        // "DOMAIN:login". An unknown key, or one whose URL is null or empty, falls back to the
        // DOMAIN_GLOBAL URL.
        String url = domains.get(DOMAIN + ':' + key);
        if (TextUtils.isEmpty(url)) {
            url = domains.get(DOMAIN_GLOBAL);
        }
        return url;
    }
}
