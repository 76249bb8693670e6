/*
 * Retrofit interface that POSTs caller-built bodies to base/v1 to fetch either one profile as a
 * User or several as a UsersResult, each emitted as an RxJava Observable of HttpResponse.
 */
package com.valdevan.faceim.im.user.bean;

import com.valdevan.faceim.service.httpjson.HttpResponse;
import com.valdevan.faceim.service.im.user.User;
import com.valdevan.faceim.service.im.user.UsersResult;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IUserServiceBean {

    @POST("base/v1/user_profile")
    Observable<HttpResponse<User>> getUserProfile(@Body RequestBody body);

    @POST("base/v1/user_profiles")
    Observable<HttpResponse<UsersResult>> getUserProfiles(@Body RequestBody body);
}
