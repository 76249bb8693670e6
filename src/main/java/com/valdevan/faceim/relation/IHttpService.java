/*
 * Declares the Retrofit endpoint that posts a request body to the user-profile path and emits the
 * wrapped search result as an Observable.
 */
package com.valdevan.faceim.relation;

import com.valdevan.faceim.relation.search.entity.SearchResult;
import com.valdevan.faceim.service.httpjson.HttpResponse;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IHttpService {
    @POST("base/v1/user_profile")
    Observable<HttpResponse<SearchResult>> fetchUserProfile(@Body RequestBody body);
}
