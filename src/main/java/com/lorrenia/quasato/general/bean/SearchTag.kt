package com.lorrenia.quasato.general.bean

import com.google.gson.annotations.SerializedName

/** A tag (classification) found by search; logIndex, page and pos are set on the client when shown. */
class SearchTag {
    @SerializedName("id") var id: String? = null
    @SerializedName("name") var name: String? = null
    @SerializedName("r_info") var rInfo: String? = null
    @SerializedName("profile_image") var profileImage: String? = null
    @SerializedName("song_num") var songNum: Int = 0

    @Transient var logIndex: Int = 0
    @Transient var page: Int = 0
    @Transient var pos: Int = 0
    @Transient var isShow: Boolean = false
}
