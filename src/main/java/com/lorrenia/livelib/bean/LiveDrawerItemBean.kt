package com.lorrenia.livelib.bean

import he.c_2

/**
 * One entry of the live room's drawer (sing, beauty, noble, shop, stickers, ...): its name, its
 * icon (a url, else a drawable), where it leads, and the dot, bubble and level limit it shows.
 */
class LiveDrawerItemBean(
    @c_2("id") var id: Int = 0,
    @c_2("name") var name: String? = null,
    @c_2("icon_url") var iconUrl: String? = null,
    @c_2("url") var url: String? = null,
    @c_2("type") var type: String? = null,
    /** 1 when the config marks the entry as new. */
    @c_2("show_new") var showNew: Int = 0
) {
    /** The icon shown for the entry on the room's bottom bar, outside the drawer. */
    @c_2("outside_icon_url")
    var outsideIconUrl: String? = null

    /** The drawable shown when there is no icon url. */
    var iconResId: Int? = null

    /** The drawable shown while the icon url loads or when it fails. */
    var defaultIcon: Int = 0

    @c_2("charisma_restrict_level")
    var charismaRestrictLevel: Int? = null

    /** The key under which a seen charisma-level dot is remembered. */
    var charismaLevelFlagKey: String? = null

    /** The key under which a seen update guide is remembered. */
    var updateGuideFlagKey: String? = null

    var isCharismaLevelShowDot: Boolean = false

    var showBubble: Boolean = false

    var bubbleContent: String = ""

    /** The chat's unread count shown on the message entry ("" for none). */
    var chatUnReadCount: String = ""

    val isConfigShowNew: Boolean
        get() = showNew == 1

    companion object {
        /** An entry built in the app: a name, a drawable icon and a type. */
        @JvmStatic
        @JvmOverloads
        fun buildDefaultItem(name: String?, iconResId: Int, type: String, showNew: Int = 0): LiveDrawerItemBean {
            return LiveDrawerItemBean(-1, name, null, null, type, showNew).also {
                it.iconResId = iconResId
                it.defaultIcon = iconResId
            }
        }
    }
}
