/*
 * Adds a Gson-mapped status to BaseResponse; isAlreadyRecharge is true only when status equals 0.
 */
package com.lorrenia.quasato.online.bean

import com.google.gson.annotations.SerializedName
import com.lorrenia.live.model.response.BaseResponse

class FirstRechargeStatus : BaseResponse() {

    @SerializedName("status")
    var status: Int = 0

    fun isAlreadyRecharge(): Boolean {
        return status == 0
    }
}
