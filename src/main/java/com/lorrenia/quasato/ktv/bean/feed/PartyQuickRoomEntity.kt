package com.lorrenia.quasato.ktv.bean.feed

import com.google.gson.annotations.SerializedName

/** The room a quick start picked (ApiService's getPartyQuickStart): the deep link that opens it. */
class PartyQuickRoomEntity {
    @SerializedName("deep_link")
    var deepLink: String? = null
}
