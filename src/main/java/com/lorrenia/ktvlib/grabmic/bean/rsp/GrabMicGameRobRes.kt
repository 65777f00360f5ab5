/*
 * Decodes the reply to a grab-mic rob request and exposes only its base status block. The hook for
 * reply data is empty, so the object carries no other fields.
 */
package com.lorrenia.ktvlib.grabmic.bean.rsp

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KTVGrabMicGameRobResponse
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse

class GrabMicGameRobRes(data: ByteArray?) :
    SMGatewayResponse<KTVGrabMicGameRobResponse>(data) {
    override fun handleResponseData(response: KTVGrabMicGameRobResponse) {
    }

    override fun getBaseResponse(response: KTVGrabMicGameRobResponse): BaseResponse {
        return response.base
    }

    override fun parseData(data: ByteArray): KTVGrabMicGameRobResponse {
        return KTVGrabMicGameRobResponse.parseFrom(data)
    }
}
