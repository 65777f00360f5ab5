/*
 * Gson-mapped member entry with an id, stage name, avatar string and group_in value; the id and
 * avatar fields also accept an alternate JSON key.
 */
package com.lorrenia.chatlib.viewmodel

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class CommunityMemberWithCheckUser {
    @JvmField
    @SerializedName("id", alternate = ["user_id"])
    var userID: String? = null

    @JvmField
    @SerializedName("stage_name")
    var stageName: String = ""

    @JvmField
    @SerializedName("profile_image", alternate = ["profile_img"])
    var avatar: String = ""

    /**
     * Nullable Int with a null default, so an entry without group_in keeps null rather than 0.
     */
    @JvmField
    @SerializedName("group_in")
    var groupIn : Int? = null
}
