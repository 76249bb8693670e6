/*
 * Sends each request to the host chosen by its DOMAIN header: the value is mapped through
 * HostHeader.getDomain, and a parseable result replaces the scheme, host and port while path,
 * query and headers are kept.
 */
package com.valdevan.faceim.httpjson;

import android.support.annotation.NonNull;

import com.valdevan.faceim.service.httpjson.HostHeader;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

class HostInterceptor implements Interceptor {
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl oldUrl = request.url();

        String domain = request.header("DOMAIN");
        domain = HostHeader.getDomain(domain);
        HttpUrl newUrl = HttpUrl.parse(domain);

        // HttpUrl.parse returns null for text that is not a valid http or https URL; the request
        // then keeps its original URL.
        if (newUrl != null) {
            oldUrl = oldUrl.newBuilder()
                    .scheme(newUrl.scheme())
                    .host(newUrl.host())
                    .port(newUrl.port())
                    .build();
        }

        Request newRequest = request.newBuilder()
                .url(oldUrl)
                .build();
        return chain.proceed(newRequest);
    }
}
