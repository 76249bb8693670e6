/*
 * Wraps the device report call: takes a push id, returns an Observable response.
 */
package com.valdevan.faceim.push.push.request;

import com.valdevan.faceim.service.httpjson.HttpResponse;

import io.reactivex.Observable;

public interface IPushReqBeanWrap {
    Observable<HttpResponse<Object>> uploadPush(int push_id);
}
