/*
 * Holds one guide step, the tab it points at and its message, plus the welcome key and the page
 * names used for guide analytics.
 */
package com.lorrenia.quasato.guide.newversion.home.first

import androidx.annotation.Keep

@Keep
data class FirstGuideBean(
    val tab: String,
    val message: String?
) {
    /**
     * Written by the manager's tab lookup; FirstGuideView reads it to place its arrow.
     */
    var tabIndex = 0

    companion object {
        const val KEY_WELCOME = "welcome"

        const val P_WELCOME_GUIDE = "welcome_guide"
        const val P_PARTY_GUIDE = "party_guide"
        const val P_DISCOVER_GUIDE = "discover_guide"
        const val P_SING_GUIDE = "sing_guide"
    }
}
