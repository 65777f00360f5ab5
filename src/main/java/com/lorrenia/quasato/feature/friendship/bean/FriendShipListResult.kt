/*
 * Gson response model for the friendship list page, holding two user lists, the extra box's lock
 * and price state, a box count and a find-friends page address.
 */
package com.lorrenia.quasato.feature.friendship.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.core.mvvm.http.BaseResponse

@Keep
class FriendShipListResult : BaseResponse() {

    /**
     * Filled from the JSON "users" key; stays null when the key is absent.
     */
    @SerializedName("users")
    val items: List<FriendShipBean>? = null

    @SerializedName("friends")
    val friends: List<FriendShipBean>? = null

    @SerializedName("additional_box")
    var additionalBox: FriendShipBoxLockBean? = null

    @SerializedName("can_use_box")
    var canUseBox: Int = 0

    @SerializedName("find_friends")
    var findFriendsPageUrl: String? = null

}
