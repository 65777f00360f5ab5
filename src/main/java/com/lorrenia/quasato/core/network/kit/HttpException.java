/*
 * Runtime exception that carries an OkHttp response and copies its status code and reason phrase.
 * The exception message reads like "HTTP 404 Not Found".
 */
package com.lorrenia.quasato.core.network.kit;

import okhttp3.Response;

public class HttpException extends RuntimeException {
    private final int code;
    private final String message;
    private final Response response;

    /**
     * The response must be non-null, because buildMessage reads it before any field is assigned.
     */
    public HttpException(Response response) {
        super(buildMessage(response));
        this.code = response.code();
        this.message = response.message();
        this.response = response;
    }

    private static String buildMessage(Response response) {
        return "HTTP " + response.code() + " " + response.message();
    }

    /**
     * HTTP 状态码
     */
    public int getCode() {
        return code;
    }

    /**
     * HTTP 状态信息
     */
    public String getErrorMessage() {
        return message;
    }

    /**
     * HTTP 响应
     */
    public Response response() {
        return response;
    }
}
