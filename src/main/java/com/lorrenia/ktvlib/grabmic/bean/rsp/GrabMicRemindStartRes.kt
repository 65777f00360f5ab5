/*
 * Wraps the reply to a reminder-to-start request. The bytes are decoded as a
 * KTVReminderToStartResponse, only its base block is exposed, and the empty data hook stores
 * nothing.
 */
package com.lorrenia.ktvlib.grabmic.bean.rsp

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KTVReminderToStartResponse
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse

class GrabMicRemindStartRes(data: ByteArray?) :
    SMGatewayResponse<KTVReminderToStartResponse>(data) {
    override fun handleResponseData(response: KTVReminderToStartResponse) {
    }

    override fun getBaseResponse(response: KTVReminderToStartResponse): BaseResponse {
        return response.base
    }

    override fun parseData(data: ByteArray): KTVReminderToStartResponse {
        return KTVReminderToStartResponse.parseFrom(data)
    }
}
