/*
 * Declares the Retrofit endpoints used for login, logout, face-id binding and account-merge
 * lookups. Each POST takes a prebuilt RequestBody and returns an RxJava Observable of HttpResponse
 * wrapping the typed payload. The Observable is cold, so no request is sent until a caller
 * subscribes.
 */
package com.valdevan.faceim.loginmodel.relation.service;

import com.valdevan.faceim.loginmodel.account.bean.AccountMergeItem;
import com.valdevan.faceim.loginmodel.login.entity.LoginResponse;
import com.valdevan.faceim.loginmodel.login.scan.entity.BindResult;
import com.valdevan.faceim.service.httpjson.HttpResponse;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface IHttpService {
    /**
     * The four auth calls carry the DOMAIN:login header. The other three calls carry no header.
     */
    @Headers({"DOMAIN:login"})
    @POST("auth/v1/qq_login")
    Observable<HttpResponse<LoginResponse>> loginByQq(@Body RequestBody body);

    @Headers({"DOMAIN:login"})
    @POST("auth/v1/wx_login")
    Observable<HttpResponse<LoginResponse>> loginByWx(@Body RequestBody body);

    @Headers({"DOMAIN:login"})
    @POST("auth/v1/phone_login")
    Observable<HttpResponse<LoginResponse>> loginByPhone(@Body RequestBody body);

    /**
     * Retrofit resolves a path with a leading slash against the host root and drops any path in
     * the base URL. Paths without it, like the login ones above, are appended to the base URL's
     * path.
     */
    @Headers({"DOMAIN:login"})
    @POST("/auth/v1/logout")
    Observable<HttpResponse<Object>> logout(@Body RequestBody body);

    @POST("fsearch/v1/bind-faceid")
    Observable<HttpResponse<BindResult>> bindFaceId(@Body RequestBody body);

    @POST("/game/v1/get_slave_owners")
    Observable<HttpResponse<AccountMergeItem.AccountMergeOwners>> getSlaveOwners(@Body RequestBody body);

    @POST("/fsearch/v1/tmp-alike")
    Observable<HttpResponse<AccountMergeItem.UserDists>> getAlikeUsers(@Body RequestBody body);

}
