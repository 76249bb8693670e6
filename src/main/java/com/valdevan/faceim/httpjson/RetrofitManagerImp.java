/*
 * Owns the single Retrofit instance the app's API services are created from, and stores the login
 * uid and token in MMKV, where the header interceptor reads them on each request. init must run
 * before createService, since the Retrofit field is only built there.
 */
package com.valdevan.faceim.httpjson;

import android.content.Context;

import com.valdevan.faceim.httpjson.converter.HandleExceptionGsonConverterFactory;
import com.valdevan.faceim.service.constant.UrlConstants;
import com.valdevan.faceim.service.httpjson.IRetrofitManager;
import com.tencent.mmkv.MMKV;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RetrofitManagerImp implements IRetrofitManager {
    private static final int CONNECT_TIMEOUT_SECONDS = 5;
    private static final int READ_TIMEOUT_SECONDS = 10;
    private static final String TAG = "RetrofitManager";

    /**
     * Null until init; initRetrofit builds it only while null, so repeated init calls keep the
     * first client.
     */
    private volatile Retrofit retrofit;
    private Context appContext;

    @Override
    public void init(Context context) {
        appContext = context.getApplicationContext();
        initRetrofit();
    }

    @Override
    public void setHeader(String uid, String token) {
        // HttpHeaderInterceptor reads these keys on every request, so a change applies to the next
        // call without rebuilding the client.
        MMKV.defaultMMKV().encode("uid", uid);
        MMKV.defaultMMKV().encode("token", token);
    }

    @Override
    public void reset() {
        MMKV.defaultMMKV().remove("uid");
        MMKV.defaultMMKV().remove("token");
    }

    @Override
    public <T> T createService(Class<T> tClass) {
        return retrofit.create(tClass);
    }

    private void initRetrofit() {
        if (retrofit == null) {
            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLogger());
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
            okHttpClientBuilder.retryOnConnectionFailure(true);
            okHttpClientBuilder.connectTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS);
            // Writes use the same 10-second limit as reads; connecting is limited to 5 seconds.
            okHttpClientBuilder.writeTimeout(READ_TIMEOUT_SECONDS, TimeUnit.SECONDS);
            okHttpClientBuilder.readTimeout(READ_TIMEOUT_SECONDS, TimeUnit.SECONDS);
            // Application interceptors run in the order added. Headers are set first, and the
            // offline check may answer before the host rewrite. Logging runs last, so it records
            // the final URL and headers.
            okHttpClientBuilder.addInterceptor(new HttpHeaderInterceptor());
            okHttpClientBuilder.addInterceptor(new InvalidConnectionInterceptor(appContext));
            okHttpClientBuilder.addInterceptor(new HostInterceptor());
            okHttpClientBuilder.addInterceptor(httpLoggingInterceptor);
            // Calls are adapted to RxJava 2 types and bodies are converted by the project's Gson
            // factory; BASE_URL is the default that HostInterceptor may replace per request.
            retrofit = new Retrofit.Builder()
                    .client(okHttpClientBuilder.build())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(HandleExceptionGsonConverterFactory.createDefault()).baseUrl(UrlConstants.BASE_URL)
                    .build();
        }
    }

}
