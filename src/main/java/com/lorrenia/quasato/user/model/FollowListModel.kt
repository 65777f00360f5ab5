package com.lorrenia.quasato.user.model

import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import json.SerializedName

/** A page of a user's followers or followees: the users, and the link to the next page (null at the end). */
class FollowListModel : BaseResponse() {
    @SerializedName("items")
    var userList: List<FollowUser>? = null

    @SerializedName("callback")
    var callback: String? = null

    /** A listed user, with whether the signed-in user follows them. */
    class FollowUser : UserModel() {
        @SerializedName("is_follow")
        var isFollow = false

        @SerializedName("v_info")
        var verifiedInfoModel: VerifiedInfoModel? = null
    }
}
