package com.lorrenia.quasato.core.network.model

import androidx.annotation.Keep

/**
 * A server answer with its HTTP status: the body's data, code (0 is success) and msg, and the
 * exception when the call failed. isSuccessful: the call went through with a 2xx status; isOk:
 * that, and the body's code is 0.
 */
@Keep
class ApiResult<T> @JvmOverloads constructor(
    val data: T? = null,
    val code: Int = 0,
    val msg: String? = null,
    @Transient val httpCode: Int = 200,
    @Transient val exception: Throwable? = null,
) {
    val isSuccessful: Boolean
        get() = exception == null && httpCode in 200..299

    val isOk: Boolean
        get() = isSuccessful && code == 0

    /** The call didn't reach the server or failed on the way (no HTTP status, or an exception). */
    val isNetworkError: Boolean
        get() = exception != null || httpCode == -1

    /** The server answered, with an error (a status or a code that isn't success). */
    val isApiError: Boolean
        get() = !isOk && !isNetworkError

    /** The server's message, or the failure's. */
    val message: String?
        get() = msg

    companion object {
        @JvmStatic
        fun <T> build(data: T?, httpCode: Int, exception: Throwable?): ApiResult<T> =
            ApiResult(data, if (exception == null) 0 else -1, exception?.message, httpCode, exception)

        @JvmStatic
        fun <T> buildSuccess(data: T?, httpCode: Int): ApiResult<T> = ApiResult(data, 0, null, httpCode, null)

        /** A call that failed on the way: no status (-1) and the exception. */
        @JvmStatic
        fun <T> buildException(exception: Throwable): ApiResult<T> = ApiResult(null, -1, exception.message, -1, exception)

        /** An answer with no body: the call went through, with no data. */
        @JvmStatic
        fun <T> buildNormal(): ApiResult<T> = ApiResult(null, 0, null, 200, null)

        /** A failure that no call gave: no status (-1) and the message. */
        @JvmStatic
        fun <T> buildError(message: String?): ApiResult<T> = ApiResult(null, -1, message, -1, null)
    }
}
