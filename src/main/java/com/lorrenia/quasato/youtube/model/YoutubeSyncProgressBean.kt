package com.lorrenia.quasato.youtube.model

import com.google.gson.annotations.SerializedName

/** A body of the API (ApiService); Gson reads and writes it: where a YouTube sync stands (status as in YoutubeSyncDetail). */
class YoutubeSyncProgressBean(
    @SerializedName("status") var status: Int? = null,
    @SerializedName("progress") var progress: Float? = null,
    @SerializedName("reason") var reason: String? = null
)
