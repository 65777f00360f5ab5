/*
 * One ranking entry: a user object and a not_in_others_top_followers flag defaulting to false.
 */
package com.lorrenia.quasato.bean

import json.SerializedName

class RankUserBean(

    @SerializedName("user")
    var user: ProfileGiftRankUserListBean? = null,

    @SerializedName("not_in_others_top_followers")
    var notInOthersTopFollowers: Boolean = false

)
