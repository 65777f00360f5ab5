package com.lorrenia.quasato.bean.RequestBean

import com.google.gson.annotations.SerializedName

/** A body of the API (ApiService); Gson reads and writes it. */
class DislikeRequest {
    @SerializedName("id") var id: String? = null
    @SerializedName("type") var type: String? = null
}
