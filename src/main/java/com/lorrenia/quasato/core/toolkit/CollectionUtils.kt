package com.lorrenia.quasato.core.toolkit

/** Empty checks and comparisons of collections, and the analytics maps of MapUtils. */
object CollectionUtils {

    @JvmStatic
    fun isEmpty(collection: Collection<*>?): Boolean = collection.isNullOrEmpty()

    @JvmStatic
    fun isEmpty(map: Map<*, *>?): Boolean = map.isNullOrEmpty()

    @JvmStatic
    fun isEmpty(array: Array<*>?): Boolean = array == null || array.isEmpty()

    /** Both hold equal items in the same order. */
    @JvmStatic
    fun isEqual(first: List<*>?, second: List<*>?): Boolean = first == second

    @JvmStatic
    fun isSame(first: List<*>?, second: List<*>?): Boolean = first == second

    @JvmStatic
    fun toMap(vararg keysAndValues: Any?): MutableMap<String, Any> = MapUtils.of(*keysAndValues)

    @JvmStatic
    fun newMap(vararg keysAndValues: Any?): MutableMap<String, Any> = MapUtils.of(*keysAndValues)

    @JvmStatic
    fun paramsOf(vararg keysAndValues: Any?): MutableMap<String, Any> = MapUtils.of(*keysAndValues)
}
