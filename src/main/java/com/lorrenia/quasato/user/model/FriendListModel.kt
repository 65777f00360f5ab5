/*
 * A base response that carries a nullable list of friend users and a nullable callback string.
 */
package com.lorrenia.quasato.user.model

import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import json.SerializedName

class FriendListModel : BaseResponse() {
    @SerializedName("items")
    var userList: List<FriendUserModel>? = null

    @SerializedName("callback")
    var callback: String? = null
}
