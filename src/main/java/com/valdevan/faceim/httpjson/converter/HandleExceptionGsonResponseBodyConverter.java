/*
 * Decodes a response body in two passes over the same text. The first pass reads it as the
 * HttpResponse envelope to check success, and the second reads it with the adapter for the target
 * type. An unsuccessful envelope becomes an AppException built from its retcode. Malformed JSON
 * becomes a local AppException.
 */
package com.valdevan.faceim.httpjson.converter;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.valdevan.faceim.context.protocol.AppException;
import com.valdevan.faceim.service.httpjson.HttpResponse;

import java.io.IOException;
import java.io.StringReader;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class HandleExceptionGsonResponseBodyConverter<T> implements Converter {
    private final Gson gson;
    private final TypeAdapter<T> typeAdapter;

    @Override
    public Object convert(@NonNull Object value) throws IOException {
        // The class implements the raw Converter, so the body arrives as Object and is cast to the
        // ResponseBody that Retrofit passes in.
        return readBody(((ResponseBody) value));
    }

    HandleExceptionGsonResponseBodyConverter(Gson gson, TypeAdapter<T> typeAdapter) {
        this.gson = gson;
        this.typeAdapter = typeAdapter;
    }

    public T readBody(@NonNull ResponseBody value) throws IOException {
        try {
            // string() consumes the stream, so the text is kept in a variable to allow parsing it
            // twice.
            String responseBodyString = value.string();
            try {
                HttpResponse httpResponse = gson.fromJson(responseBodyString, HttpResponse.class);

                if (!httpResponse.isSuccess()) {
                    value.close();
                    throw AppException.ofCode(httpResponse.getRetcode());
                }
                return typeAdapter.read(gson.newJsonReader(new StringReader
                        (responseBodyString)));
            } catch (JsonSyntaxException e) {
                value.close();
                throw AppException.ofLocal(e);
            }
        } finally {
            // The close here runs on every exit path, including the two exception paths that
            // already closed the body.
            value.close();
        }
    }
}
