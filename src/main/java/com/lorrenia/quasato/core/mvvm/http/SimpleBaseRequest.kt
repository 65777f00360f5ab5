/*
 * Lets a request be built through small lambda setters. Their results back the api, content type,
 * parameters and HTTP method that BaseRequest reads.
 */
package com.lorrenia.quasato.core.mvvm.http

import j90.HttpMethod
import okhttp3.MediaType
import java.io.File

abstract class SimpleBaseRequest : BaseRequest() {
    /**
     * Stays GET unless reqMode is called.
     */
    private var requestMode: HttpMethod = HttpMethod.GET

    val params = mutableMapOf<String, Any>()

    // 设置请求API
    private var api: String = ""
    /**
     * Empty until url is called.
     */
    override fun api(): String = api

    private var mediaType: MediaType? = null
    fun mediaType(block: () -> MediaType) {
        mediaType = block()
    }

    override fun contentType(): MediaType? = mediaType
    override fun reflectParameters(): MutableMap<String, Any> = params

    override fun requestMode(): HttpMethod = requestMode

    fun url(block: () -> String) {
        api = block()
    }

    fun file(block: () -> File) {
        file = block()
    }

    fun reqMode(block: () -> HttpMethod) {
        requestMode = block()
    }

    /**
     * Each call adds one entry, and repeating a key replaces its earlier value.
     */
    fun params(init: () -> Pair<String, Any>) {
        val pair = init()
        params[pair.first] = pair.second
    }
}
