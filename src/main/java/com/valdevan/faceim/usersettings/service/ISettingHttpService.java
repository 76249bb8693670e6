/*
 * Declares the Retrofit endpoints used by the settings screens: a profile update posted as a
 * prebuilt request body, and a form-encoded feedback post, each returned as an RxJava Observable
 * that the calling activity subscribes to or blocks on.
 */
package com.valdevan.faceim.usersettings.service;

import com.valdevan.faceim.service.httpjson.HttpResponse;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ISettingHttpService {

    /**
     * The body is built by the caller; UpdateUserInfoActivity fills it from a map holding only the
     * changed fields, and the HttpResponse wrapper lets it test isSuccess before updating local
     * state.
     */
    @POST("base/v1/update_user")
    Observable<HttpResponse<Object>> updateUser(@Body RequestBody body);

    @FormUrlEncoded
    @POST("feedback/1/post_message/")
    Observable<Object> sendFeedback(@Field("aid") String aid,
                                                        @Field("app_name") String app_name,
                                                        @Field("appkey") String appKey,
                                                        @Field("network_type") String network_type,
                                                        @Field("device_type") String device_type,
                                                        @Field("device_id") String device_id,
                                                        @Field("iid") String iid,
                                                        @Field("f1_uid") String f1_uid,
                                                        @Field("rom") String rom,
                                                        @Field("os_version") String os_version,
                                                        @Field("version_code") String version_code,
                                                        @Field("contact") String contact,
                                                        @Field("content") String content,
                                                        @Field("channel") String channel,
                                                        @Field("resolution") String resolution,
                                                        @Field("dpi") int dpi);

}
