package com.lorrenia.quasato.core.toolkit

/**
 * A process-wide hand-over store: a page's start puts an object under a key (one too large or not
 * meant for an intent, such as a recording's info) and the page it opens reads it back by that key.
 */
object JsResultCallback {
    private val values = HashMap<String, Any?>()

    @JvmStatic
    fun put(key: String, value: Any?) {
        values[key] = value
    }

    @JvmStatic
    fun get(key: String): Any? = values[key]

    @JvmStatic
    fun putParcelable(key: String, value: android.os.Parcelable?) = put(key, value)

    @JvmStatic
    fun getParcelable(key: String): android.os.Parcelable? = values[key] as? android.os.Parcelable
}
