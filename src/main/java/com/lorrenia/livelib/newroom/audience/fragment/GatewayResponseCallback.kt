/*
 * Handles gateway responses of any payload type by doing nothing with the result.
 */
package com.lorrenia.livelib.newroom.audience.fragment

import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse
import callback.CommonResCallback

internal class GatewayResponseCallback : CommonResCallback<SMGatewayResponse<*>>() {
	override fun onResult(res: SMGatewayResponse<*>) {

	}
}
