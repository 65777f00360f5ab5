/*
 * Gson response whose data field is a list of StarModel entries, null when absent.
 */
package com.lorrenia.live.model.response

import com.lorrenia.live.model.StarModel

import com.google.gson.annotations.SerializedName

class RankContributionResponse : BaseResponse() {
    @SerializedName("data")
    var data: List<StarModel>? = null
}
