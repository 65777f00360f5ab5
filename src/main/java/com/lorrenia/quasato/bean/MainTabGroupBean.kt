package com.lorrenia.quasato.bean

import com.google.gson.annotations.SerializedName

/** The main tabs of one growth group: its tabs, the tab opened first and the tab bar's icon. */
class MainTabGroupBean {
    @SerializedName("tab_list")
    var tabList: List<MainTabBean>? = null

    @SerializedName("first_launch_tab")
    var firstLaunchTab: String? = null

    @SerializedName("main_tab_icon_url")
    var mainTabIconUrl: String? = null
}
