package com.lorrenia.quasato.core.toolkit

import java.net.URLEncoder

/** Text and link helpers. */
object StringUtils2 {
    /** The text encoded for a URL's query (UTF-8); null gives "". */
    @JvmStatic
    fun encodeUrl(text: String?): String = if (text == null) "" else URLEncoder.encode(text, "UTF-8")

    @JvmStatic
    fun urlEncode(text: String?): String = encodeUrl(text)

    @JvmStatic
    fun encode(text: String?): String = encodeUrl(text)

    @JvmStatic
    fun isBlank(text: CharSequence?): Boolean = text.isNullOrBlank()

    @JvmStatic
    fun isNotEmpty(text: CharSequence?): Boolean = !text.isNullOrEmpty()

    @JvmStatic
    fun isValid(text: CharSequence?): Boolean = !text.isNullOrBlank()

    /** Whether the flag bits are all set in value. */
    @JvmStatic
    fun hasFlag(value: Int, flag: Int): Boolean = value and flag == flag

    @JvmStatic
    fun addFlag(value: Int, flag: Int): Int = value or flag

    @JvmStatic
    fun isUrl(text: String?): Boolean = text != null && Regex("^[a-zA-Z][a-zA-Z0-9+.-]*://.+").matches(text)

    @JvmStatic
    fun isNetworkUrl(text: String?): Boolean =
        text != null && (text.startsWith("http://", true) || text.startsWith("https://", true))

    /** The url with key=value added to its query. */
    @JvmStatic
    fun appendParam(url: String?, key: String, value: Any?): String =
        StringUtils.appenParamsToUrl(url ?: "", key, value?.toString())

    @JvmStatic
    fun appendParams(url: String?, params: Map<String, Any?>?): String {
        var result = url ?: ""
        params?.forEach { (key, value) -> result = appendParam(result, key, value) }
        return result
    }

    @JvmStatic
    fun addQueryParams(url: String?, params: Map<String, Any?>?): String = appendParams(url, params)

    /** The url with the key's value replaced (or added when the url has no such key). */
    @JvmStatic
    fun replaceParam(url: String?, key: String, value: Any?): String {
        val base = url ?: ""
        val pattern = Regex("([?&])" + Regex.escape(key) + "=[^&#]*")
        val encoded = encodeUrl(value?.toString())
        return if (pattern.containsMatchIn(base)) base.replace(pattern) { it.groupValues[1] + key + "=" + encoded }
        else appendParam(base, key, value)
    }

    /**
     * Splits a server link (an entry callback such as "party/quick?type=1") into the path the API
     * resolves under its base and its query parameters, decoded; null when it has none.
     */
    @JvmStatic
    fun parseUrl(url: String): Pair<String, Map<String, String>?> {
        val q = url.indexOf('?')
        if (q < 0) return Pair(url.trimStart('/'), null)
        val params = LinkedHashMap<String, String>()
        url.substring(q + 1).split('&').filter { it.isNotEmpty() }.forEach {
            val e = it.indexOf('=')
            val key = if (e < 0) it else it.substring(0, e)
            params[java.net.URLDecoder.decode(key, "UTF-8")] = if (e < 0) "" else java.net.URLDecoder.decode(it.substring(e + 1), "UTF-8")
        }
        return Pair(url.substring(0, q).trimStart('/'), if (params.isEmpty()) null else params)
    }
}
