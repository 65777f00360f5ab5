package com.lorrenia.quasato.familyinterface.bean

import com.google.gson.annotations.SerializedName

/** A button of the family moments' header: its text, icon (or icons to cycle), link, key and colour; lastUpdateTime tells the red dot when it changed. */
class MomentFamilyButtonBean {
    @SerializedName("text") var text: String? = null
    @SerializedName("icon") var icon: String? = null
    @SerializedName("deeplink") var deeplink: String? = null
    @SerializedName("key") var key: String? = null
    @SerializedName("last_update_time") var lastUpdateTime: Long = 0
    @SerializedName("anim_icons") var animIcons: List<String>? = null
    @SerializedName("bg_color") var bgColor: String? = null
}
