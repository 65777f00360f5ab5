/*
 * Request body for casting a vote, in which smIds and voteType must always be given while style,
 * supernovaId and smId default to empty strings. voteType takes one of the companion's string
 * codes. deviceToken is not a constructor argument and has to be assigned after construction.
 */
package com.lorrenia.quasato.general.bean.tweet

import json.SerializedName

class SupernovaVoteBodyBean(@SerializedName("style") val style: String? = "",//one_on_one 一对一，single_choice 日照金山样式，single_vote 默认钻石样式
                            @SerializedName("supernova_id") val supernovaId: String? = "",//新星id
                            @SerializedName("sm_ids") val smIds: List<String>,//new star id list
                            @SerializedName("vote_type") val voteType: String,//投票类型：1表示支持 2表示不支持 3表示弃投
                            @SerializedName("sm_id") val smId: String? = ""//被投票的新星id（除一对一以外均有此字段）
) {

    @SerializedName("device_token")
    var deviceToken: String = ""

    companion object {
        //投票类型
        const val VOTE_TYPE_SUPPORT = "1"
        const val VOTE_TYPE_NOT_SUPPORT = "2"
        const val VOTE_TYPE_ABANDON = "3"
    }
}
