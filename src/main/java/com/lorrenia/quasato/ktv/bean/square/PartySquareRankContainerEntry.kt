package com.lorrenia.quasato.ktv.bean.square

import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.user.model.BaseUserModel

/** The ranking card of the party square's feed: its cover and the ranks it turns through. */
class PartySquareRankContainerEntry {
    @SerializedName("title")
    var title: String? = null

    @SerializedName("count")
    var count: Long = 0

    @SerializedName("bg_image")
    var bgImage: String? = null

    @SerializedName("bg_image_mirror")
    var bgImageMirror: String? = null

    @SerializedName("rank_list")
    var rankList: List<RankItemBean>? = null

    class RankItemBean {
        @SerializedName("rank_name")
        var rankName: String? = null

        @SerializedName("ranking_deep_link")
        var rankingDeepLink: String? = null

        /** The top users of the rank, first place first. */
        @SerializedName("ktv_ranking_data")
        var ktvRankingData: List<BaseUserModel>? = null
    }
}
