/*
 * Receives gateway responses through CommonResCallback and discards every successful result
 * without acting on it.
 */
package com.lorrenia.livelib.newroom.anchor.fragment

import callback.CommonResCallback
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse

class GatewayResponseCallback internal constructor() : CommonResCallback<SMGatewayResponse<*>?>() {
    override fun onSuccess(sMGatewayResponse: SMGatewayResponse<*>?) {}
}
