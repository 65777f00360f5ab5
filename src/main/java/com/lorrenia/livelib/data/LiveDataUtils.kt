package com.lorrenia.livelib.data

import com.lorrenia.quasato.core.toolkit.AppContextHolder

/** Names of the live room's functions as a public screen notice names them. */
object LiveDataUtils {
    /** The app's string named [key], or null when there is none. */
    @JvmStatic
    fun resolveFunction(key: String?): String? {
        if (key.isNullOrEmpty()) return null
        val context = AppContextHolder.getContext()
        val id = context.resources.getIdentifier(key, "string", context.packageName)
        return if (id == 0) null else context.getString(id)
    }
}
