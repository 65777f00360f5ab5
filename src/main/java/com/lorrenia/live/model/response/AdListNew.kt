/*
 * Holds two optional lists of pendant entries, read from the JSON keys "small" and "big".
 */
package com.lorrenia.live.model.response

import com.lorrenia.live.model.PendantInfoModel

import json.SerializedName

class AdListNew {
    @SerializedName("small")
    var smallList: List<PendantInfoModel>? = null
    @SerializedName("big")
    var bigList: List<PendantInfoModel>? = null
}
