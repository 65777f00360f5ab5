package com.lorrenia.quasato.user.connect.bean

import com.google.gson.annotations.SerializedName

/** The friends of a connected account who can be invited, and the link to load more. */
open class InviteDataModel<T> {
    @SerializedName("users") var inviteUserList: List<T>? = null
    @SerializedName("load_more") var loadMoreLink: String? = null
}
