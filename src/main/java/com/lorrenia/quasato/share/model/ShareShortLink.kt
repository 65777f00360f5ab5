package com.lorrenia.quasato.share.model

import com.google.gson.annotations.SerializedName

/** A body of the API and its callers (ApiService); Gson reads and writes it: the short link made for a long one. */
class ShareShortLink {
    @SerializedName("share_short_link")
    var shareShortLink: String? = null
}
