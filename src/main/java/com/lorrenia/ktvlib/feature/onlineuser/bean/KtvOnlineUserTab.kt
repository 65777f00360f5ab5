/*
 * Holds a tab entry with tab and name strings and a default flag, plus two tab constants.
 */
package com.lorrenia.ktvlib.feature.onlineuser.bean

import he.c_2

class KtvOnlineUserTab {
    companion object {
        const val TAB_ONLINE_USER = "online"
        const val TAB_NEW = "new"
    }

    @JvmField
    @c_2("default")
    var default = false

    @JvmField
    @c_2("name")
    var name: String? = null

    @JvmField
    @c_2("tab")
    var tab: String? = null

}
