/*
 * Contract for the HTTP client manager: initialise it with a context, set shared headers, reset
 * it, and create instances of service types.
 */
package com.valdevan.faceim.service.httpjson;

import android.content.Context;

public interface IRetrofitManager {

    void init(Context context);

    void setHeader(String key, String value);

    void reset();

    <T> T createService(Class<T> clazz);
}
