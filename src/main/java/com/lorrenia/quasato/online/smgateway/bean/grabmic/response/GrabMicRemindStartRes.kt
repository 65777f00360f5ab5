/*
 * Decodes a KTVReminderToStartResponse from bytes and gives the base class the message's base
 * field. It keeps no other reply data.
 */
package com.lorrenia.quasato.online.smgateway.bean.grabmic.response

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KTVReminderToStartResponse
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse

class GrabMicRemindStartRes(data: ByteArray) : SMGatewayResponse<KTVReminderToStartResponse>(data) {
    /**
     * Calls the generated parseFrom, which throws on bytes that are not a valid
     * KTVReminderToStartResponse.
     */
    override fun parseData(data: ByteArray): KTVReminderToStartResponse {
        return KTVReminderToStartResponse.parseFrom(data)
    }

    /**
     * The body is empty, so no values from the decoded reply end up in this object.
     */
    override fun handleResponseData(response: KTVReminderToStartResponse) {

    }

    override fun getBaseResponse(response: KTVReminderToStartResponse): BaseResponse {
        return response.base
    }
}
