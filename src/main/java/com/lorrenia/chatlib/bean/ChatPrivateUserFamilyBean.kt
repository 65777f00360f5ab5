/*
 * Holds a user's family record parsed by Gson. It has a numeric ID, a nullable name, and the Int
 * values standardState, showDailyLimit and showMsgLimit.
 */
package com.lorrenia.chatlib.bean

import com.google.gson.annotations.SerializedName

class ChatPrivateUserFamilyBean(
    @SerializedName("family_id")
    var familyId: Long,
    @SerializedName("family_name")
    var familyName: String?,
    @SerializedName("standard_state")
    var standardState: Int,
    @SerializedName("show_daily_limit")
    var showDailyLimit: Int,
    @SerializedName("show_msg_limit")
    var showMsgLimit: Int
)
