package com.lorrenia.quasato.locker.domain.model

import com.google.gson.annotations.SerializedName

/** A body of the API and its callers (ApiService); Gson reads and writes it: a song the lock screen suggests, under its section's title. */
class LockSuggest {
    @SerializedName("head_title")
    var headTitle: String? = null

    @SerializedName("title")
    var title: String? = null

    @SerializedName("text")
    var text: String? = null

    @SerializedName("icon")
    var icon: String? = null

    @SerializedName("action_url")
    var actionUrl: String? = null

    @SerializedName("action_more_url")
    var actionMoreUrl: String? = null
}
