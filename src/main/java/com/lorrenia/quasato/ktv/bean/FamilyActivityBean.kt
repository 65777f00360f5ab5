package com.lorrenia.quasato.ktv.bean

import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.user.model.UserModel

/** A family activity as a room's chat card shows it: its cover, name, creator, join limit, whether it is a party, its end and detail link. */
class FamilyActivityBean {
    @SerializedName("activity_id")
    var activityId: Int = 0

    @SerializedName("activity_name")
    var activityName: String? = null

    @SerializedName("activity_cover")
    var activityCover: String? = null

    @SerializedName("create_activity_user_info")
    var createActivityUserInfo: UserModel? = null

    @SerializedName("is_limit_family_join")
    var isLimitFamilyJoin: Boolean = false

    /** The activity is a party (its card shows a fixed line until its last minute). */
    @SerializedName("is_party")
    var isParty: Boolean = false

    @SerializedName("is_end")
    var isEnd: Boolean = false

    @SerializedName("detail_link")
    var detailLink: String? = null
}
