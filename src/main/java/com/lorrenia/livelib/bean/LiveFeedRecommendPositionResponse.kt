package com.lorrenia.livelib.bean

import com.google.gson.annotations.SerializedName

/** The live hall's recommended position: its picture and the link a tap opens. */
class LiveFeedRecommendPositionResponse {
    @SerializedName("image")
    var image: String? = null

    @SerializedName("link")
    var link: String? = null
}
