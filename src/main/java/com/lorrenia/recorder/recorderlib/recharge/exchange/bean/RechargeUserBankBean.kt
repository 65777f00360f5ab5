/*
 * Gson model for the user's currency balances, wrapped under an "item" key as in the sample; item
 * stays null when that key is absent.
 */
package com.lorrenia.recorder.recorderlib.recharge.exchange.bean

import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import com.google.gson.annotations.SerializedName

/**
 *  {
 *     "item": {
 *         "gold": 200,
 *         "silver": 200,
 *         "diamond": 200,
 *         "diamond_voucher": 10
 *     }
 * }
 */
data class RechargeUserBankBean(

        @SerializedName("item")
        var item: UserBank? = null

) : BaseResponse() {

    /**
     * Silver, gold and diamond are Long while diamondVoucher is Int, so sums mixing them need a
     * conversion; every field defaults to 0.
     */
    public data class UserBank(
            @SerializedName("silver")
            var silver: Long = 0,

            @SerializedName("gold")
            var gold: Long = 0,

            @SerializedName("diamond")
            var diamond: Long = 0,

            @SerializedName("diamond_voucher")
            var diamondVoucher: Int = 0
    )
}
