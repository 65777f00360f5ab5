package androidx.collection

/** AndroidX's ArrayMap under the short name the video cover page imports (as `app.util.collections.a_2` is). */
typealias a_2<K, V> = ArrayMap<K, V>
