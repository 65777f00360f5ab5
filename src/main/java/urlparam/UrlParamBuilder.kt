package urlparam

import android.net.Uri

/** Adds query parameters to a page's URL (a title for the web page, a source, ...). */
object UrlParamBuilder {
    /** The URL with each key-value pair appended; a pair with a null value is left out. */
    @JvmStatic
    fun build(url: String, vararg keyValues: String?): String {
        if (keyValues.isEmpty()) return url
        val builder = Uri.parse(url).buildUpon()
        var i = 0
        while (i + 1 < keyValues.size) {
            val key = keyValues[i]
            val value = keyValues[i + 1]
            if (key != null && value != null) builder.appendQueryParameter(key, value)
            i += 2
        }
        return builder.build().toString()
    }

    @JvmStatic
    fun appendParam(url: String, key: String, value: String?): String = build(url, key, value)
}
