package com.lorrenia.quasato.profile.bean

import com.google.gson.annotations.SerializedName

/** The card a rank page shares: its title, text, picture and link. */
class RankShareInfo {
    @SerializedName("title") var title: String? = null
    @SerializedName("content") var content: String? = null
    @SerializedName("pic") var pic: String? = null
    @SerializedName("link") var link: String? = null
}
