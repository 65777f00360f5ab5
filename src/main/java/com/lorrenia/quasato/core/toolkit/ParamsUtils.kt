package com.lorrenia.quasato.core.toolkit

/** Request bodies made of fields. */
object ParamsUtils {

    /** The fields given as key, value pairs: build("a", 1, "b", "x"); null values are left out. */
    @JvmStatic
    fun build(vararg keysAndValues: Any?): Map<String, Any> {
        val params = LinkedHashMap<String, Any>()
        for (i in 0 until keysAndValues.size - 1 step 2) {
            val value = keysAndValues[i + 1] ?: continue
            params[keysAndValues[i].toString()] = value
        }
        return params
    }
}
