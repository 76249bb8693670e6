/*
 * Short-circuits requests when the device has no available active network, answering them locally
 * with a 408 response whose JSON body is a serialized HttpResponse carrying that code and an error
 * message. Otherwise it passes the request on unchanged.
 */
package com.valdevan.faceim.httpjson;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;
import com.valdevan.faceim.service.httpjson.HttpResponse;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class InvalidConnectionInterceptor implements Interceptor {
    private Context applicationContext;

    InvalidConnectionInterceptor(Context context) {
        this.applicationContext = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response.Builder builder = new Response.Builder();
        // Checked on every request, so connectivity changes take effect at once without rebuilding
        // the client.
        boolean networkConnected = isNetworkConnected(applicationContext);
        if (!networkConnected) {
            HttpResponse<Object> mHttpResponse = new HttpResponse<>();
            mHttpResponse.setRetcode(408);
            mHttpResponse.setData(new Object());
            mHttpResponse.setErrmsg("Network connection is not available");
            ResponseBody responseBody = ResponseBody.create(MediaType.parse("application/json"), new Gson().toJson(mHttpResponse));
            // The local response refers to the original request and has a -1 send time, since
            // nothing was sent; callers see 408 both as the HTTP status and as retcode.
            return builder.code(408).protocol(Protocol.HTTP_1_1).message(mHttpResponse.getErrmsg()).request(chain.request()).body(responseBody).sentRequestAtMillis(-1L).receivedResponseAtMillis(System.currentTimeMillis()).build();
        } else {
            return chain.proceed(chain.request());
        }
    }

    /**
     * Returns false when the context, the ConnectivityManager or the active network info is
     * missing, so any of those counts as offline.
     */
    private boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (mConnectivityManager != null) {
                NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
                if (mNetworkInfo != null) {
                    return mNetworkInfo.isAvailable();
                }
            }
        }
        return false;
    }
}
