/*
 * Retrofit service interface that POSTs a JSON request body to base/v1/report_device and emits the
 * HttpResponse as an RxJava Observable.
 */
package com.valdevan.faceim.push.push.request;

import com.valdevan.faceim.service.httpjson.HttpResponse;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IPushReqBean {
    @POST("base/v1/report_device")
    Observable<HttpResponse<Object>> reportDevice(@Body RequestBody body);
}
