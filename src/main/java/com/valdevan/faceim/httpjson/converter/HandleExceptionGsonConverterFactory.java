/*
 * Builds Retrofit converters that share one Gson instance. Responses go through
 * HandleExceptionGsonResponseBodyConverter, which checks the server envelope before decoding the
 * target type. Request bodies are serialized to JSON text. Instances come only from the two static
 * factories, because the constructor is private.
 */
package com.valdevan.faceim.httpjson.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class HandleExceptionGsonConverterFactory extends Converter.Factory {

    public static HandleExceptionGsonConverterFactory createDefault() {
        return fromGson(new Gson());
    }

    public static HandleExceptionGsonConverterFactory fromGson(Gson gson) {
        return new HandleExceptionGsonConverterFactory(gson);
    }

    private final Gson gson;

    private HandleExceptionGsonConverterFactory(Gson gson) {
        // Rejecting null here makes a missing Gson fail when the factory is built, not at the
        // first conversion.
        if (gson == null) throw new NullPointerException("gson == null");
        this.gson = gson;

    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[]
            annotations, Retrofit retrofit) {
        // The adapter is resolved for the declared return type of each call and then reused for
        // every body that call returns.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new HandleExceptionGsonResponseBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[]
            parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // Serializing with the declared type keeps the generic information from the method
        // signature instead of relying on the value's runtime class.
        return value -> RequestBody.create(MediaType.parse("application/json"), gson.toJson(value, type));
    }
}
