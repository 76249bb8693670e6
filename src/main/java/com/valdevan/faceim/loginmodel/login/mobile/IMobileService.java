/*
 * Retrofit endpoint that posts a JSON body to the phone-verify path; the response data maps string
 * keys to booleans.
 */
package com.valdevan.faceim.loginmodel.login.mobile;

import com.valdevan.faceim.service.httpjson.HttpResponse;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface IMobileService {

    @Headers("DOMAIN:login")
    @POST("auth/v1/phone_verify")
    Observable<HttpResponse<Map<String,Boolean>>> verifyPhone(@Body RequestBody route);

}
