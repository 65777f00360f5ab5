package com.lorrenia.quasato.profile.bean

import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.user.model.UserModel

/** A user's rank totals: how often a recording was ranked at all, first, in the top five and top ten. */
class UserRankRecordsBean {
    @SerializedName("user") var userModel: UserModel? = null
    @SerializedName("rank_num_total") var rankNumTotal: Int = 0
    @SerializedName("rank_num_top_one") var rankNumTopOne: Int = 0
    @SerializedName("rank_num_top_five") var rankNumTopFive: Int = 0
    @SerializedName("rank_num_top_ten") var rankNumTopTen: Int = 0
}
