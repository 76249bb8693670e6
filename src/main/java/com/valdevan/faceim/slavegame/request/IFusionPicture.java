/*
 * Declares one Retrofit POST endpoint that sends a caller-built request body to the face-fusion
 * processing path and emits the parsed FusionOutput inside HttpResponse.
 */
package com.valdevan.faceim.slavegame.request;

import com.valdevan.faceim.service.cv.FusionOutput;
import com.valdevan.faceim.service.httpjson.HttpResponse;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface IFusionPicture {

    @Headers({"DOMAIN:faceu"})
    @POST("web/facefusion/process")
    Observable<HttpResponse<FusionOutput>> processFusion(@Body RequestBody body);
}
