package com.lorrenia.quasato.core.toolkit

/**
 * Maps built from alternating keys and values ("song_id", id, "index", 3, ...), as the analytics
 * calls give them; a pair whose value is null is left out. Also the empty checks of maps and
 * lists.
 */
object MapUtils {

    @JvmStatic
    fun of(vararg keysAndValues: Any?): MutableMap<String, Any> {
        require(keysAndValues.size % 2 == 0) { "keys and values must alternate" }
        val map = LinkedHashMap<String, Any>()
        var i = 0
        while (i < keysAndValues.size) {
            val value = keysAndValues[i + 1]
            if (value != null) map[keysAndValues[i].toString()] = value
            i += 2
        }
        return map
    }

    @JvmStatic
    fun build(vararg keysAndValues: Any?): MutableMap<String, Any?> = LinkedHashMap<String, Any?>(of(*keysAndValues))

    @JvmStatic
    fun buildMap(vararg keysAndValues: Any?): MutableMap<String, Any> = of(*keysAndValues)

    @JvmStatic
    fun create(vararg keysAndValues: Any?): MutableMap<String, Any> = of(*keysAndValues)

    @JvmStatic
    fun createMap(vararg keysAndValues: Any?): MutableMap<String, Any?> = build(*keysAndValues)

    @JvmStatic
    fun newMap(vararg keysAndValues: Any?): MutableMap<String, Any> = of(*keysAndValues)

    @JvmStatic
    fun toMap(vararg keysAndValues: Any?): MutableMap<String, Any> = of(*keysAndValues)

    @JvmStatic
    fun singleMap(key: String, value: Any?): MutableMap<String, Any> = of(key, value)

    @JvmStatic
    fun singletonMap(key: String, value: Any?): MutableMap<String, Any> = of(key, value)

    @JvmStatic
    fun isEmpty(map: Map<*, *>?): Boolean = map.isNullOrEmpty()

    @JvmStatic
    fun isEmpty(collection: Collection<*>?): Boolean = collection.isNullOrEmpty()

    @JvmStatic
    fun isEmptyList(collection: Collection<*>?): Boolean = collection.isNullOrEmpty()

    /** Both hold equal items in the same order (two nulls are the same). */
    @JvmStatic
    fun isSame(first: List<*>?, second: List<*>?): Boolean = first == second
}
