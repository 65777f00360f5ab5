/*
 * Response to a silver exchange; besides the BaseResponse fields it holds one non-null Int read
 * from the "silver" key.
 */
package com.lorrenia.recorder.recorderlib.recharge.exchange.bean

import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import com.google.gson.annotations.SerializedName

data class RechargeSilverExchangeResponse(
        //当前用户银币
        @SerializedName("silver")
        val silverNum: Int
) : BaseResponse()
