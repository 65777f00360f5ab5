package com.lorrenia.quasato.core.mvvm.base

import com.lorrenia.quasato.core.mvvm.http.BaseRequest

/**
 * A GET of an address the server handed back whole (a list's next-page link): the address is
 * sent as it is, with no parameters of its own.
 */
class RequestUrl(private val url: String?) : BaseRequest() {
    override fun api(): String = url ?: ""
}
