/*
 * Decodes a KTVGrabMicGameReportResponse from raw bytes and hands the base class the message's
 * base field. It keeps no reply-specific data of its own.
 */
package com.lorrenia.quasato.online.smgateway.bean.grabmic.response

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KTVGrabMicGameReportResponse
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse

class GrabMicGameReportRes(data: ByteArray) :
    SMGatewayResponse<KTVGrabMicGameReportResponse>(data) {
    /**
     * Delegates to the message's generated parseFrom, which throws on bytes that are not a valid
     * message of this type.
     */
    override fun parseData(data: ByteArray): KTVGrabMicGameReportResponse {
        return KTVGrabMicGameReportResponse.parseFrom(data)
    }

    /**
     * The body is empty, so nothing from the decoded message is copied into this object.
     */
    override fun handleResponseData(response: KTVGrabMicGameReportResponse) {

    }

    override fun getBaseResponse(response: KTVGrabMicGameReportResponse): BaseResponse {
        return response.base
    }
}
