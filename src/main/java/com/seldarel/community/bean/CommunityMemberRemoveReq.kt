/*
 * Request body for removing members, holding a community id, a list of user ids and an integer
 * rType.
 */
package com.seldarel.community.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CommunityMemberRemoveReq(
    @SerializedName("community_id")
    val communityId: String,
    @SerializedName("user_ids")
    val userIds: List<String>,
    @SerializedName("r_type")
    val rType: Int
)
