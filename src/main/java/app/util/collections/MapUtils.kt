package app.util.collections

/**
 * Builds a ParamMap with initial capacity equal to the pair count and puts each pair in order.
 */
fun <K,V> mapOf(vararg pairs: Pair<out K, out V>): ParamMap<K, V> {
    return ParamMap<K, V>(pairs.size).apply {
        for (pair in pairs) {
            put(pair.first, pair.second)
        }
    }
}
