package com.lorrenia.quasato.core.toolkit

/** Flags kept as bits of an Int (a recording's subtype). */
object BitUtils {
    @JvmStatic
    fun addFlag(value: Int, flag: Int): Int = value or flag

    @JvmStatic
    fun removeFlag(value: Int, flag: Int): Int = value and flag.inv()
}
