package com.lorrenia.quasato.familylib.home.popup

import android.content.Context
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.Gsons

/** The family home popups' cool-down records on this device, one JSON value a popup key. */
object CoolDownStore {
    private val prefs get() = App.INSTANCE.getSharedPreferences("family_popup_cool_down", Context.MODE_PRIVATE)

    /** The record kept under [key], read as [type]; null when there is none or it can't be read. */
    fun <T> get(key: String, type: Class<T>): T? =
        prefs.getString(key, null)?.let { runCatching { Gsons.gson().fromJson(it, type) }.getOrNull() }

    fun put(key: String, value: Any) {
        prefs.edit().putString(key, Gsons.gson().toJson(value)).apply()
    }

    /** The keys of every popup with a record. */
    fun allKeys(): Set<String>? = prefs.all.keys
}
