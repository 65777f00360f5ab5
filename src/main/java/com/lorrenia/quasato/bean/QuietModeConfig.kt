package com.lorrenia.quasato.bean

import com.google.gson.annotations.SerializedName

/** The sing guide's type (1 to 4, 0 for none) for each first tab: the launch tab or the deep link's tab. */
class QuietModeConfig {
    @SerializedName("first_launch_tab")
    var firstLaunchTab: Map<String, Int>? = null

    @SerializedName("first_start_tab")
    var firstStartTab: Map<String, Int>? = null
}
