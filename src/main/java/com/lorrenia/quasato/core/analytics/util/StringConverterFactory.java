/*
 * Retrofit converter factory that returns a response body as its raw text when the declared result
 * type is String. Every other type goes to the base factory, which declines it, so Retrofit tries
 * the next registered factory.
 */
package com.lorrenia.quasato.core.analytics.util;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/// code1: 自定义converter
/// code2: 因为需要以String的接收，同样的把retrofit2中的ResponseBody转成string即可：
public final class StringConverterFactory extends Converter.Factory {

    private StringConverterFactory() {
    }

    public static StringConverterFactory create() {
        return new StringConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (String.class.equals(type))  /// returns the raw body as String
            return ResponseBody::string;

        return super.responseBodyConverter(type, annotations, retrofit);
    }

}
