/*
 * Uses the same path and header as IFusion but reads the reply as FusionTemplateOutput, so the two
 * differ only in how the response is parsed.
 */
package com.valdevan.faceim.cv.cluster.bean;

import com.valdevan.faceim.service.httpjson.HttpResponse;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface IGetFusionTemplate {
    @Headers("DOMAIN:faceu")
    @POST("web/facefusion/process")
    Observable<HttpResponse<FusionTemplateOutput>> getFusionTemplate(@Body RequestBody requestBody);
}
