package com.lorrenia.quasato.core.network.model

import com.lorrenia.quasato.core.mvvm.ext.ErrorMapper
import java.io.IOException

/**
 * One page of a paged list as a view model hands it to its screen: how it was loaded, its items,
 * the cursor of the next page and, for a failed load, the message and the error.
 */
class PageData<out T>(
    val type: LoadType,
    val data: T?,
    val next: String?,
    var message: String?
) {

    enum class LoadType { REFRESH, APPEND, ERROR }

    var error: Throwable? = null
        private set

    /** Keeps the error that failed this page; its message as the app shows failures (the server's, else its own text) stands in for a missing one. */
    fun throws(e: Throwable): PageData<T> {
        error = e
        if (message == null) message = ErrorMapper.map(e).second
        return this
    }

    fun isNetworkError(): Boolean = error is IOException

    fun hasNextPage(): Boolean = !next.isNullOrBlank()
}
