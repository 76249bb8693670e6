/*
 * Retrofit interface whose seven calls each POST a caller-built RequestBody to a path under
 * relation/v1 and emit the reply as an RxJava Observable of HttpResponse. The five write calls
 * type the payload as Object, while the two list calls parse a PageItem of User or of RequestUser.
 */
package com.valdevan.faceim.im.user.bean;

import com.valdevan.faceim.service.httpjson.HttpResponse;
import com.valdevan.faceim.service.httpjson.PageItem;
import com.valdevan.faceim.service.im.user.RequestUser;
import com.valdevan.faceim.service.im.user.User;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IRelationServiceBean {

    /**
     * The RequestBody is sent as given, so its content and media type are set entirely by the
     * caller.
     */
    @POST("relation/v1/add_frnd")
    Observable<HttpResponse<Object>> addFriend(@Body RequestBody body);

    @POST("relation/v1/del_frnd")
    Observable<HttpResponse<Object>> deleteFriend(@Body RequestBody body);

    @POST("relation/v1/frnd_list")
    Observable<HttpResponse<PageItem<User>>> friendList(@Body RequestBody body);

    @POST("relation/v1/frnd_request_list")
    Observable<HttpResponse<PageItem<RequestUser>>> friendRequestList(@Body RequestBody body);

    @POST("relation/v1/shield_frnd")
    Observable<HttpResponse<Object>> shieldFriend(@Body RequestBody body);

    @POST("relation/v1/unshield_frnd")
    Observable<HttpResponse<Object>> unshieldFriend(@Body RequestBody body);

    @POST("relation/v1/handle_frnd_request")
    Observable<HttpResponse<Object>> handleFriendRequest(@Body RequestBody body);
}
