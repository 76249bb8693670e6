/*
 * Serialises any object to JSON with a new default Gson instance and wraps the string in an OkHttp
 * request body whose content type is application/json.
 */
package com.valdevan.faceim.service.httpjson;

import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RetrofitUtil {

    public static RequestBody toJsonBody(Object object){

        String jsonStr = new Gson().toJson(object);

        return RequestBody.create(MediaType.parse("application/json"),jsonStr);

    }

}
