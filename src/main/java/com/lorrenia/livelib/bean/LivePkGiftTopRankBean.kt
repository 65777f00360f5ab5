/*
 * Holds two gift-ranking user lists for a PK: inviterRanking from the ranking key and
 * beinviteRanking from target_ranking.
 */
package com.lorrenia.livelib.bean

import com.lorrenia.quasato.general.bean.LiveUserModel
import json.SerializedName

class LivePkGiftTopRankBean {

    @SerializedName("ranking")
    var inviterRanking: List<LiveUserModel>? = null

    @SerializedName("target_ranking")
    var beinviteRanking: List<LiveUserModel>? = null
}
