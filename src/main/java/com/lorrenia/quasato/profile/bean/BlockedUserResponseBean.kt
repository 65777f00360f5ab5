package com.lorrenia.quasato.profile.bean

import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.user.model.UserModel

/** A page of the users the signed-in user has blocked (ApiService.getBlockUserList); Gson reads it. */
class BlockedUserResponseBean {
    @SerializedName("user_list")
    var userList: List<UserModel>? = null

    @SerializedName("have_next_page")
    var hasNextPage: Boolean? = null
}
