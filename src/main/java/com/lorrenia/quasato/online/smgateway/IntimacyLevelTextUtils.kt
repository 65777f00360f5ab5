package com.lorrenia.quasato.online.smgateway

import java.util.concurrent.ConcurrentHashMap

/** The texts the server gives by code (entry lines, relationship names), as they were handed to the app. */
object IntimacyLevelTextUtils {
    private val texts = ConcurrentHashMap<String, String>()

    @JvmStatic
    fun putText(code: String, text: String) {
        texts[code] = text
    }

    /** The text of [code], or null when none was given. */
    @JvmStatic
    fun getTextByCode(code: String?): String? = code?.let { texts[it] }

    /** An intimacy level's text: the text given for [levelStr] as a code, else [levelStr] as it came. */
    @JvmStatic
    fun formatLevelText(levelStr: String): String = getTextByCode(levelStr) ?: levelStr
}
