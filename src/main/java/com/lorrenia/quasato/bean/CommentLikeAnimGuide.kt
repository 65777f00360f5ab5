package com.lorrenia.quasato.bean

import com.google.gson.annotations.SerializedName

/** The like guide of the detail page's action bar: how many times it plays and how far apart (ms). */
class CommentLikeAnimGuide {
    @SerializedName("play_count") var playCount: Int? = null
    @SerializedName("play_interval") var playInternal: Long? = null
}
