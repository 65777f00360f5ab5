/*
 * Describes one medal entry with optional image, count and deeplink strings.
 */
package com.lorrenia.quasato.general.bean

import he.c_2

class MedalEntryBean constructor(
    @c_2("img") var img: String? = null,
    @c_2("num") var num: String? = null,
    @c_2("deeplink") var deeplink: String? = null
) {
    /**
     * Checks only deeplink. img and num do not affect the result.
     */
    fun isNotNullOrEmpty(): Boolean {
        return (!deeplink.isNullOrEmpty())
    }
}
