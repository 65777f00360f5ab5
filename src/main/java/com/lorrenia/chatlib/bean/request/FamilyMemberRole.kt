package com.lorrenia.chatlib.bean.request

import com.google.gson.annotations.SerializedName

/** The members whose family role a family group's member page changes. */
class FamilyMemberRole {
    @SerializedName("user_ids")
    var userIds: List<String>? = null
}
