/*
 * Declares Retrofit POST endpoints that take a prebuilt request body and return an RxJava
 * Observable. One sets a nickname and returns an untyped result; the other fetches user profiles
 * as a SearchUsersResult.
 */
package com.valdevan.faceim.usersettings.profile;

import com.valdevan.faceim.service.httpjson.HttpResponse;
import com.valdevan.faceim.usersettings.profile.entity.SearchUsersResult;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IProfileService {

    @POST("relation/v1/set_nickname")
    Observable<HttpResponse<Object>> setNickname(@Body RequestBody requestBody);


    @POST("base/v1/user_profiles")
    Observable<HttpResponse<SearchUsersResult>> getUserProfiles(@Body RequestBody requestBody);
}
