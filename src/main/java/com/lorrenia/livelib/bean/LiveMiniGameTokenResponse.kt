/*
 * Response body whose token field holds the mini-game token string, possibly null.
 */
package com.lorrenia.livelib.bean

import com.lorrenia.live.model.response.BaseResponse
import json.SerializedName

class LiveMiniGameTokenResponse : BaseResponse() {
    @SerializedName("token")
    var token: String? = null
}
