package com.lorrenia.quasato.growth

import app.prefs.AppPrefs

/**
 * The deep link this install was opened with: its path (the pending deep link MainActivity opens)
 * and the first tab it asks for (chosen on the full-screen guide's third page).
 */
object DeepLinkStore {
    private const val KEY_TAB = "deep_link_tab_key"

    @JvmStatic fun save(tabKey: String) = AppPrefs.betaUser(KEY_TAB, tabKey)

    /** The stored deep link (its path, else its tab key), or null when there is none. */
    @JvmStatic fun load(): String? = getDeepLinkPath().ifEmpty { null } ?: getDeepLinkTabKey()

    @JvmStatic fun getDeepLinkPath(): String = AppPrefs.getPendingDeeplink()

    @JvmStatic fun getDeepLinkTabKey(): String? = AppPrefs.getString(KEY_TAB, null)?.ifEmpty { null }
}
