package com.lorrenia.quasato.share.model

import com.google.gson.annotations.SerializedName

/** A body of the API and its callers (ApiService); Gson reads and writes it: the long link to shorten. */
class ShareLongLink {
    @SerializedName("long_link")
    var longLink: String? = null
}
