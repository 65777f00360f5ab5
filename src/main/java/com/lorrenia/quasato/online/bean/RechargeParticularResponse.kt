/*
 * Adds the created recharge order's details to BaseResponse through a nullable data field.
 */
package com.lorrenia.quasato.online.bean

import com.lorrenia.live.model.response.BaseResponse
import he.c_2

/**
 *创建充值订单 response
 */
class RechargeParticularResponse : BaseResponse() {

    @c_2("data")
    var data: RechargeParticularData? = null

}
