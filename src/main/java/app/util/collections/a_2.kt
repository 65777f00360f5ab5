package app.util.collections

/** The small map the analytics calls fill with their event parameters. */
typealias a_2<K, V> = androidx.collection.ArrayMap<K, V>
