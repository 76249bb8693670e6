/*
 * Fetches a URL with a plain GET for the push SDK and returns the body as text, and throws on any
 * status that is not a success.
 */
package com.valdevan.faceim.push.push.toutiaosdk.netmodle.network;

import com.bytedance.common.utility.NetworkClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The HTTP client the push SDK fetches through.
 */
public class DefaultNetWorkClient extends NetworkClient {

    @Override
    public String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Connecting and reading may each take up to 15000 ms, which is 15 seconds, before they
        // time out.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            int code = connection.getResponseCode();
            // Only 2xx codes pass; a 404, for example, throws an IOException that names the code
            // and URL, and no error body is read.
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            // The body is decoded as UTF-8 whatever charset the server declares.
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
