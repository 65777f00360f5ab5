package com.lorrenia.quasato.growth

/**
 * The home tab picked on the full-screen guide, which the sing home opens on once (it reads the
 * target tab and clears it).
 */
object FirstStartTabHelper {
    private var targetTab: String? = null

    @JvmStatic
    fun setFirstStartTab(tab: String?) {
        targetTab = tab
    }

    @JvmStatic
    fun getTargetTab(): String? = targetTab

    @JvmStatic
    fun setTargetTab(tab: String?) {
        targetTab = tab
    }
}
