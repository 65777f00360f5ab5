package com.lorrenia.quasato.general.bean

import com.google.gson.annotations.SerializedName

/**
 * A singer found by search. page, pos, index and the recommended flag are set on the client when
 * the results are shown; isShow once the item was shown (and logged).
 */
class SearchArtist {
    @JvmField @SerializedName("id") var id: String? = null
    @JvmField @SerializedName("name") var name: String? = null
    @JvmField @SerializedName("r_info") var rInfo: String? = null
    @JvmField @SerializedName("log_index") var logIndex: Int = 0
    @JvmField @SerializedName("is_artist") var isArtist: Boolean = false

    var index: Int = 0
    var page: Int = 0
    var pos: Int = 0
    var isRecommend: Boolean = false

    @Transient var isShow: Boolean = false
}
