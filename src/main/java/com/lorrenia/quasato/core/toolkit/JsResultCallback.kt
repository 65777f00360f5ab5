package com.lorrenia.quasato.core.toolkit

/**
 * The process-wide hand-over store under the name the recording pages call: a page's start puts an
 * object under a key (one too large or not meant for an intent, such as a recording's info) and the
 * page it opens reads it back by that key. ObjectCache holds the objects: one store for both names.
 */
object JsResultCallback {
    @JvmStatic
    fun put(key: String, value: Any?) = ObjectCache.put(key, value)

    @JvmStatic
    fun get(key: String): Any? = ObjectCache.get(key)

    @JvmStatic
    fun putParcelable(key: String, value: android.os.Parcelable?) = put(key, value)

    @JvmStatic
    fun getParcelable(key: String): android.os.Parcelable? = get(key) as? android.os.Parcelable
}
