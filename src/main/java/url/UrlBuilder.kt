package url

import android.net.Uri

/** Adds query parameters to a web page's address. */
object UrlBuilder {

    /** [url] with each key/value pair of [params] (key, value, key, value, ...) added as a query parameter. */
    fun build(url: String?, vararg params: String?): String {
        val builder = Uri.parse(url ?: "").buildUpon()
        var i = 0
        while (i + 1 < params.size) {
            val key = params[i]
            if (!key.isNullOrEmpty()) builder.appendQueryParameter(key, params[i + 1] ?: "")
            i += 2
        }
        return builder.build().toString()
    }

    /** [build] under the name the recharge pages call. */
    fun buildUrl(url: String?, vararg params: String?): String = build(url, *params)

    /** [build] under the name the settings pages call. */
    fun appendParams(url: String?, vararg params: String?): String = build(url, *params)
}
