package com.lorrenia.quasato.ktv.bean

import com.google.gson.annotations.SerializedName

/** One entry of a party room's control center: its title, icon and whether it shows a red dot. */
class PartyControlCenterConfigItemBean {
    @SerializedName("title")
    var title: String? = null

    @SerializedName("icon")
    var icon: String? = null

    @SerializedName("show_red_dot")
    var showRedDot: Boolean = false
}
