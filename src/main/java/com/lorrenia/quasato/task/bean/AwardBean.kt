package com.lorrenia.quasato.task.bean

import com.google.gson.annotations.SerializedName

/** One reward: its icon (under the page's base URL) and count. */
class AwardBean {
    @SerializedName("icon") var icon: String? = null
    @SerializedName("num") var num: String? = null
}
