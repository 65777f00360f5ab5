/*
 * Holds one drawer collection (name, icon and tabs) and derives from the tabs the first item and
 * whether the collection shows as a collection.
 */
package com.lorrenia.livelib.bean

import he.c_2

data class LiveDrawerCollectionEntity(
    @c_2("collection_name")
    var collectionName: String? = null,
    @c_2("collection_icon")
    var collectionIcon: String? = null,
    @c_2("collection_tab_res")
    var collectionTabs: List<LiveDrawerGroupEntity>? = null,
) {

    /**
     * Null when there are no tabs or the first tab has no items; later tabs are never checked.
     */
    val firstDrawerBean: LiveDrawerItemBean?
        get() = collectionTabs?.firstOrNull()?.items?.firstOrNull()

    // Collection mode: several tabs, or a single tab holding more than one item
    fun isCollectionMode(): Boolean {
        val size = collectionTabs?.size ?: 0
        return if (size > 1) {
            true
        } else if (size == 1) {
            // Elvis binds tighter than >, so a null item list counts as 0: one tab with 2 items
            // gives true, one tab with 1 item gives false.
            collectionTabs?.firstOrNull()?.items?.size ?: 0 > 1
        } else {
            false
        }
    }
}
