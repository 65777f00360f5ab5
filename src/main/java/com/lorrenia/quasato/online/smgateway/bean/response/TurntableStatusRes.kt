/*
 * Decodes a seat turntable status reply and converts its status message into a TurntableStatus
 * through parseProto, storing the result in turntableStatus.
 */
package com.lorrenia.quasato.online.smgateway.bean.response

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KTVSeatTurntableStatusResponse
import com.lorrenia.quasato.online.smgateway.bean.turntable.TurntableStatus

class TurntableStatusRes(data: ByteArray) : SMGatewayResponse<KTVSeatTurntableStatusResponse>(data) {

    /**
     * Null until handleResponseData sets it from a non-null status.
     */
    var turntableStatus: TurntableStatus? = null

    override fun handleResponseData(response: KTVSeatTurntableStatusResponse?) {
        // When the response or its status is null, any earlier value is kept, not cleared.
        response?.status?.let {
            turntableStatus = TurntableStatus().parseProto(it)
        }
    }

    override fun getBaseResponse(response: KTVSeatTurntableStatusResponse): BaseResponse {
        return response.base
    }

    override fun parseData(data: ByteArray?): KTVSeatTurntableStatusResponse {
        return KTVSeatTurntableStatusResponse.parseFrom(data)
    }
}
