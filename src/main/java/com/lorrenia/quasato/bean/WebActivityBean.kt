package com.lorrenia.quasato.bean

import com.google.gson.annotations.SerializedName

/** A body of the API and its callers (ApiService); Gson reads and writes it: what a web activity is shared with. */
class WebActivityBean {
    @SerializedName("shared_title")
    var sharedTitle: String? = null

    @SerializedName("shared_cover")
    var sharedCover: String? = null

    @SerializedName("shared_url")
    var sharedUrl: String? = null

    @SerializedName("shared_desc")
    var sharedDesc: String? = null

    @SerializedName("slogan")
    var slogan: String? = null
}
