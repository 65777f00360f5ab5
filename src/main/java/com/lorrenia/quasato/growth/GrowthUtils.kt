package com.lorrenia.quasato.growth

/**
 * The growth group this install belongs to (from its install campaign): it picks the tab group
 * that MainTabsManager reads. Empty while the install has none.
 */
object GrowthUtils {
    private var groupKey: String = ""

    @JvmStatic fun getGroupKey(): String = groupKey

    @JvmStatic fun setGroupKey(key: String) {
        groupKey = key
    }
}
