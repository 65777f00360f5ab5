/*
 * Response wrapper on BaseResponse, where Gson fills data from the JSON "data" key and leaves it
 * null when that key is absent.
 */
package com.lorrenia.quasato.ktv.bean

import com.lorrenia.live.model.response.BaseResponse

import com.google.gson.annotations.SerializedName

class PartyUsersResponse  : BaseResponse() {
    @SerializedName("data")
    var data: PartyUserListBean? = null
}
