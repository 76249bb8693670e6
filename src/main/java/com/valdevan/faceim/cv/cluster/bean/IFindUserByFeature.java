/*
 * Retrofit endpoint that posts a prebuilt RequestBody to fsearch/v1/fsearch-user and delivers the
 * wrapped FindUserByFeatureOutput through an RxJava Observable.
 */
package com.valdevan.faceim.cv.cluster.bean;

import com.valdevan.faceim.service.httpjson.HttpResponse;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IFindUserByFeature {
    @POST("fsearch/v1/fsearch-user")
    Observable<HttpResponse<FindUserByFeatureOutput>> findUserByFeature(@Body RequestBody requestBody);
}
