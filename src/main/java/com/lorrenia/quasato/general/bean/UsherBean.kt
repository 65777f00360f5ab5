package com.lorrenia.quasato.general.bean

import com.google.gson.annotations.SerializedName

/** A body of the API and its callers (ApiService); Gson reads and writes it. The room a profile's user is in: [type] "0" a party room, "1" a live room. */
class UsherBean {
    @SerializedName("type")
    @JvmField
    var type: String? = null
}
