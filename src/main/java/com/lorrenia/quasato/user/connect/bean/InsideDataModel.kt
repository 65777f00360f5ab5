package com.lorrenia.quasato.user.connect.bean

import com.google.gson.annotations.SerializedName

/** A body of the API and its callers (ApiService); Gson reads and writes it: the app's users among the current user's contacts. */
class InsideDataModel {
    @SerializedName("total_friends_num") var totalFriendsNum: Int = 0
    @SerializedName("load_more") var loadMoreLink: String = ""
    @SerializedName("inside_user_list") var insideUserList: List<InsideUserModel>? = null
}
