// Stand-in for ByteDance's com.bytedance.common.utility.NetworkClient (vendor SDK class not served):
// the process-wide HTTP client the push SDK fetches through. a(client) installs it (the SDK's
// obfuscated name for setDefault), getDefault hands it out.
package com.bytedance.common.utility;

public abstract class NetworkClient {
    private static NetworkClient defaultClient;

    public static synchronized void a(NetworkClient client) {
        defaultClient = client;
    }

    public static synchronized NetworkClient getDefault() {
        return defaultClient;
    }

    /** GETs url and returns the response body. */
    public abstract String get(String url) throws Exception;
}
