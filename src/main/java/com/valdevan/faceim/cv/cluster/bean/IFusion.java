/*
 * Retrofit endpoint that posts a raw body to web/facefusion/process with a fixed DOMAIN header and
 * parses the reply as FusionOutput; the caller builds and serializes the body.
 */
package com.valdevan.faceim.cv.cluster.bean;

import com.valdevan.faceim.service.cv.FusionOutput;
import com.valdevan.faceim.service.httpjson.HttpResponse;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface IFusion {
    @Headers("DOMAIN:faceu")
    @POST("web/facefusion/process")
    Observable<HttpResponse<FusionOutput>> processFusion(@Body RequestBody requestBody);
}
