package com.lorrenia.quasato.user.kit

import com.lorrenia.quasato.core.toolkit.Gsons

/** The newcomer's chosen content languages as the preferences keep them. */
object LanguageKit {
    /** The codes joined by commas: [en, hi] is "en,hi". */
    fun join(codes: List<String>): String = codes.joinToString(",")

    /** The language names as a JSON array. */
    fun encode(names: List<String>): String = Gsons.gson.toJson(names)
}
