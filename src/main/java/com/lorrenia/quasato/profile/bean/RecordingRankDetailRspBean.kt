package com.lorrenia.quasato.profile.bean

import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.general.bean.Recordings

/**
 * A recording's rank detail (users/rank/recording/{id}): the recording with its singer, where it
 * stands, the card that shares it and the link its rank opens.
 */
class RecordingRankDetailRspBean {
    @SerializedName("recording") var recording: Recordings? = null
    @SerializedName("rank_info") var rankInfo: RankInfo? = null
    @SerializedName("share_info") var shareInfo: RankShareInfo? = null
    @SerializedName("action_url") var actionUrl: String? = null

    /** The rank's description and the recording's place in it. */
    class RankInfo {
        @SerializedName("desc") var desc: String? = null
        @SerializedName("rank_num") var rankNum: Int = 0
    }
}
