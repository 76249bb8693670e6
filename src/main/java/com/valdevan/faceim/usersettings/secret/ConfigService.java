/*
 * Retrofit API that posts a user flag update as a JSON body and returns the wrapped server
 * response.
 */
package com.valdevan.faceim.usersettings.secret;

import com.valdevan.faceim.service.httpjson.HttpResponse;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ConfigService {
    @POST("base/v1/set_user_flag")
    Observable<HttpResponse<Object>> setUserFlag(@Body RequestBody configRequestBody);
}
