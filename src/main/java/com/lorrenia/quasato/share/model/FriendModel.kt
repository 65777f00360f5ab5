package com.lorrenia.quasato.share.model

import com.google.gson.annotations.SerializedName

/** A friend (or group) that a recording or card may be shared to: its id, stage name and picture. */
class FriendModel {
    @SerializedName("id") var id: String? = null
    @SerializedName("stage_name") var stageName: String? = null
    @SerializedName("profile_image") var profileImage: String? = null
    @SerializedName("is_group") var isGroup: Boolean = false
}
