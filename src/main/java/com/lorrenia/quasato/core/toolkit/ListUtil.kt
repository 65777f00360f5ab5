package com.lorrenia.quasato.core.toolkit

/** List helpers. */
object ListUtil {
    /** Whether both lists hold equal items in the same order (two nulls are equal). */
    @JvmStatic
    fun isEqualList(a: List<*>?, b: List<*>?): Boolean = a == b

    @JvmStatic
    fun isEmpty(list: List<*>?): Boolean = list.isNullOrEmpty()
}
