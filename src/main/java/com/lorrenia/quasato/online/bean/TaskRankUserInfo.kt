/*
 * Gson-mapped user entry holding a portrait, a display name, a follow flag and a numeric user id.
 * Missing keys leave null strings, false and 0.
 */
package com.lorrenia.quasato.online.bean

import com.google.gson.annotations.SerializedName

class TaskRankUserInfo {

    @SerializedName("profile_image")
    var profileImage: String? = null

    @SerializedName("stage_name")
    var stageName: String? = null

    @SerializedName("is_follow")
    var isFollow = false

    @SerializedName("user_id")
    var userId: Long = 0

}
