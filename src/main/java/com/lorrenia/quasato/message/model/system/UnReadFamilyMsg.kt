package com.lorrenia.quasato.message.model.system

import com.google.gson.annotations.SerializedName

/** A body of the API and its callers (ApiService); Gson reads and writes it. */
class UnReadFamilyMsg {
    /** How many users ask to join the user's family and are not yet seen. */
    @SerializedName("unread_join_user_num")
    @JvmField
    var unreadJoinUserNum: Int? = null
}
