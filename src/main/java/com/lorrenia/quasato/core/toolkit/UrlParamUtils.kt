package com.lorrenia.quasato.core.toolkit

import android.net.Uri
import java.net.URLDecoder
import java.net.URLEncoder

/** Query parameters of urls and deep links: reading, adding, replacing, encoding. */
object UrlParamUtils {

    @JvmStatic
    fun isUrl(text: String?): Boolean =
        text != null && (text.startsWith("http://", true) || text.startsWith("https://", true))

    @JvmStatic
    fun encode(text: String?): String = URLEncoder.encode(text ?: "", "UTF-8")

    /** The url with key=value added (encoded); a null url gives "", a null value leaves the url. */
    @JvmStatic
    fun appendParam(url: String?, key: String, value: String?): String {
        if (url == null) return ""
        if (value == null) return url
        val separator = when {
            !url.contains('?') -> "?"
            url.endsWith('?') || url.endsWith('&') -> ""
            else -> "&"
        }
        return url + separator + key + "=" + encode(value)
    }

    @JvmStatic
    fun appendParams(url: String?, params: Map<String, Any?>): String {
        var result = url ?: ""
        for ((key, value) in params) result = appendParam(result, key, value?.toString())
        return result
    }

    /** The path before "?" and its parameters (decoded); null for a null or empty text. */
    @JvmStatic
    fun parseParams(url: String?): Pair<String, Map<String, String>>? {
        if (url.isNullOrEmpty()) return null
        val path = url.substringBefore('?')
        val query = url.substringAfter('?', "").substringBefore('#')
        val params = LinkedHashMap<String, String>()
        for (part in query.split('&')) {
            if (part.isEmpty()) continue
            val key = URLDecoder.decode(part.substringBefore('='), "UTF-8")
            params[key] = URLDecoder.decode(part.substringAfter('=', ""), "UTF-8")
        }
        return path to params
    }

    @JvmStatic
    fun getQueryParameter(url: String?, key: String): String? = parseParams(url)?.second?.get(key)

    @JvmStatic
    fun getQueryParam(url: String?, key: String): String? = getQueryParameter(url, key)

    @JvmStatic
    fun getParam(url: String?, key: String): String? = getQueryParameter(url, key)

    /** The url with key set to value, replacing the key's earlier value. */
    @JvmStatic
    fun replaceOrAddParam(url: String?, key: String, value: String?): String {
        if (url == null) return ""
        val uri = Uri.parse(url)
        val builder = uri.buildUpon().clearQuery()
        for (name in uri.queryParameterNames) {
            if (name != key) uri.getQueryParameters(name).forEach { builder.appendQueryParameter(name, it) }
        }
        if (value != null) builder.appendQueryParameter(key, value)
        return builder.build().toString()
    }

    @JvmStatic
    fun setParam(url: String?, key: String, value: String?): String = replaceOrAddParam(url, key, value)
}
