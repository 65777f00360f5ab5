package com.lorrenia.quasato.core.toolkit

import com.google.gson.Gson

/**
 * The one Gson instance the app parses and writes JSON with.
 */
object Gsons {
    @JvmField
    val gson: Gson = Gson()

    @JvmStatic
    fun gson(): Gson = gson

    @JvmStatic
    fun get(): Gson = gson

    @JvmStatic
    fun getGson(): Gson = gson

    @JvmStatic
    fun defaultGson(): Gson = gson

    @JvmStatic
    fun instance(): Gson = gson

    @JvmStatic
    fun getInstance(): Gson = gson

    @JvmStatic
    fun getDefault(): Gson = gson
}
