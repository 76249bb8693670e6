/*
 * Retrofit declaration of the upload-token call: it POSTs the JSON body to a path relative to the
 * base URL and wraps the payload in HttpResponse, whose success flag the caller checks.
 */
package com.valdevan.faceim.cdn.bean;

import com.valdevan.faceim.service.httpjson.HttpResponse;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ICdnServiceBean {
    @POST("base/v1/upload_token")
    Observable<HttpResponse<CdnFileOutput>> requestUploadToken(@Body RequestBody requestBody);
}
