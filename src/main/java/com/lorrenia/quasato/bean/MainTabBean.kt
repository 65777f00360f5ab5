package com.lorrenia.quasato.bean

import com.google.gson.annotations.SerializedName

/**
 * One tab of the main screen's bottom bar: its key (sing, me, ...) and its title. The list is
 * stored as JSON and read back by MainTabsManager, and each tab view carries its bean as its tag.
 */
class MainTabBean {
    @SerializedName("tab_key")
    var tabKey: String? = null

    @SerializedName("tab_title")
    var tabTitle: String? = null
}
