package com.lorrenia.quasato.core.network.model

/**
 * The outcome of an API call as a screen shows it: the data on success, else the server's code and
 * message, or a network error.
 */
class ApiResults<T> private constructor(
    val data: T?,
    val isSuccessful: Boolean,
    val isNetworkError: Boolean,
    val code: Int,
    val message: String?
) {
    companion object {
        @JvmStatic
        fun <T> success(data: T?): ApiResults<T> = ApiResults(data, true, false, 0, null)

        @JvmStatic
        fun <T> apiError(code: Int, message: String?): ApiResults<T> = ApiResults(null, false, false, code, message)

        @JvmStatic
        fun <T> networkError(): ApiResults<T> = ApiResults(null, false, true, -1, null)

        /** A network error with the text to show for it. */
        @JvmStatic
        fun <T> networkError(message: String?): ApiResults<T> = ApiResults(null, false, true, -1, message)
    }
}
