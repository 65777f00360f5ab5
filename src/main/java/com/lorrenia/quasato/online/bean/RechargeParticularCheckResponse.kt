/*
 * Holds the recharge result of a queried order, exposed as a status code.
 */
package com.lorrenia.quasato.online.bean

import com.lorrenia.live.model.response.BaseResponse
import he.c_2

/**
 * 查询订单的充值结果 response
 */
class RechargeParticularCheckResponse : BaseResponse() {

    @c_2("status")
    var status: Int = 0

    /**
     * Only status 1 counts as success, so the default 0 and any other code give false.
     */
    fun isRechargeSuccess(): Boolean {
        //充值状态为成功
        return status == 1
    }

}
