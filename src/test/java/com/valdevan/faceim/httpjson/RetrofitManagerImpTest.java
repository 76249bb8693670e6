/*
 * Starts two loopback HTTP servers, api and auth, and points UrlConstants at them: the api server
 * through the local URL setting, the auth server by setting authUrl directly. Every request the
 * servers receive is logged as server name, path, uid, token and signature length.
 * RetrofitManagerImp then routes by the DOMAIN header, adds and later drops the session headers,
 * and sends server retcodes and offline failures to BaseSubscriber.onServerError. tearDown stops
 * the servers and clears the system property.
 */
package com.valdevan.faceim.httpjson;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.sun.net.httpserver.HttpServer;
import com.tencent.mmkv.MMKV;
import com.valdevan.faceim.context.async.BaseSubscriber;
import com.valdevan.faceim.service.constant.LocalUrlStrategy;
import com.valdevan.faceim.service.constant.UrlConstants;
import com.valdevan.faceim.service.context.ContextService;
import com.valdevan.faceim.service.httpjson.HostHeader;
import com.valdevan.faceim.service.httpjson.HttpResponse;
import com.valdevan.faceim.service.httpjson.RetrofitUtil;
import com.valdevan.faceim.service.sharedpreferences.SharedPreferencesService;
import com.valdevan.faceim.sharedpreferences.SharedPreferencesServiceImp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * RetrofitManagerImp against two tiny local HTTP servers (api and auth): DOMAIN host switching,
 * uid/token and signature headers, the envelope and its error branches (server retcode, offline).
 */
@RunWith(RobolectricTestRunner.class)
public class RetrofitManagerImpTest {
    /**
     * Requests without a DOMAIN header go to the base URL, and login's DOMAIN:login sends it to
     * the auth host.
     */
    interface Api {
        @POST("base/v1/user_profile")
        Observable<HttpResponse<Map<String, Object>>> profile(@Body RequestBody body);

        @POST("base/v1/user_profile")
        Observable<HttpResponse<Map<String, Object>>> profileOf(@Body Map<String, Object> body);

        @Headers({"DOMAIN:login"})
        @POST("auth/v1/phone_login")
        Observable<HttpResponse<Map<String, Object>>> login(@Body RequestBody body);
    }

    private final List<HttpServer> servers = new ArrayList<>();
    /**
     * Synchronized because the servers' handler threads append to it while the test thread reads
     * it.
     */
    private final List<String> seen = Collections.synchronizedList(new ArrayList<>());

    private int serve(String name, String reply) throws Exception {
        // Port 0 lets the system pick a free port; the bound port is returned.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Each request is logged as "name path uid=… token=… sign=<length>", which the
            // assertions match exactly.
            seen.add(name + " " + exchange.getRequestURI().getPath()
                    + " uid=" + exchange.getRequestHeaders().getFirst("X-UID")
                    + " token=" + exchange.getRequestHeaders().getFirst("X-TOKEN")
                    + " sign=" + exchange.getRequestHeaders().getFirst("X-SIGN").length());
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        servers.add(server);
        return server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        for (HttpServer server : servers) {
            server.stop(0);
        }
        System.clearProperty(LocalUrlStrategy.KEY);
    }

    @Test
    public void routesByDomainSendsHeadersAndSortsErrors() throws Exception {
        int apiPort = serve("api", "{\"retcode\":0,\"errmsg\":\"\",\"data\":{\"uid\":7}}");
        int authPort = serve("auth", "{\"retcode\":10402,\"errmsg\":\"wrong code\",\"data\":{}}");
        Application app = RuntimeEnvironment.application;
        ContextService.setApplication(app);
        ContextService.setChannel("test");
        MMKV.initialize(app);
        SharedPreferencesService.getInstance().setDelegate(new SharedPreferencesServiceImp(app));
        // Must be set before UrlConstants.init, which reads it to build the api base URL.
        System.setProperty(LocalUrlStrategy.KEY, "127.0.0.1:" + apiPort);
        UrlConstants.init(app);
        // Assigned after init, so init does not overwrite it.
        UrlConstants.authUrl = "http://127.0.0.1:" + authPort;
        HostHeader.init();

        RetrofitManagerImp manager = new RetrofitManagerImp();
        manager.init(app);
        // Uid 42 and token "tok" go out as X-UID and X-TOKEN on later requests.
        manager.setHeader("42", "tok");
        Api api = manager.createService(Api.class);

        HttpResponse<Map<String, Object>> ok = api.profile(RetrofitUtil.toJsonBody(new Object())).blockingFirst();
        // A JSON number read into Map<String, Object> comes back as a Double, so uid 7 reads 7.0.
        assertEquals(7.0, ok.getData().get("uid"));

        int[] codes = new int[2];
        // HTTP 200 with retcode 10402 counts as a server error, giving onServerError(200, 10402).
        api.login(RetrofitUtil.toJsonBody(new Object())).blockingSubscribe(new BaseSubscriber<HttpResponse<Map<String, Object>>>() {
            @Override
            public void onServerError(int httpCode, int errorCode) {
                codes[0] = httpCode;
                codes[1] = errorCode;
            }
        });
        assertEquals(200, codes[0]);
        assertEquals(10402, codes[1]);

        // The signature header is 32 characters long on both hosts.
        assertEquals("api /base/v1/user_profile uid=42 token=tok sign=32", seen.get(0));
        assertEquals("auth /auth/v1/phone_login uid=42 token=tok sign=32", seen.get(1));

        // reset drops the session headers, so the next request carries neither uid nor token.
        manager.reset();
        api.profile(RetrofitUtil.toJsonBody(new Object())).blockingFirst();
        assertTrue(seen.get(2).startsWith("api /base/v1/user_profile uid=null token=null"));
        // An object body goes out as its JSON.
        assertEquals(7.0, api.profileOf(Collections.singletonMap("uid", 7)).blockingFirst().getData().get("uid"));

        // Offline: the request never leaves, the subscriber gets 408.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        api.profile(RetrofitUtil.toJsonBody(new Object())).blockingSubscribe(new BaseSubscriber<HttpResponse<Map<String, Object>>>() {
            @Override
            public void onServerError(int httpCode, int errorCode) {
                codes[1] = errorCode;
            }
        });
        // Offline requests never reach a server, so the log still holds only the four earlier
        // requests: two profile calls, the login call and the profileOf call.
        assertEquals(408, codes[1]);
        assertEquals(4, seen.size());
    }
}
