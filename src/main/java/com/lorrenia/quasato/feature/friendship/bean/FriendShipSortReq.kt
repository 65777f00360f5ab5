/*
 * Request body sending a list of user IDs under the key user_sorts.
 */
package com.lorrenia.quasato.feature.friendship.bean

import json.SerializedName

data class FriendShipSortReq(
    @SerializedName("user_sorts")
    val userSorts: List<Long>
)
