/*
 * Gson model mapping the JSON adList array to pendantList and the adListNew object; either stays
 * null when absent.
 */
package com.lorrenia.live.model.response

import com.lorrenia.live.model.PendantInfoModel

import com.google.gson.annotations.SerializedName

class PendantListResponse {

    @SerializedName("adList")
    var pendantList: List<PendantInfoModel>? = null

    @SerializedName("adListNew")
    var adListNew: AdListNew? = null

}
