/*
 * Decodes a turntable status reply into KTVSeatTurntableStatusResponse, converts its status
 * message into a TurntableStatus through parseProto and keeps the result in turntableStatus for
 * callers; the base field goes to the superclass.
 */
package com.lorrenia.ktvlib.feature.turntable.bean.rsp

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KTVSeatTurntableStatusResponse
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse
import com.lorrenia.quasato.online.smgateway.bean.turntable.TurntableStatus

class TurntableStatusRes(data: ByteArray) : SMGatewayResponse<KTVSeatTurntableStatusResponse>(data) {

    override fun getBaseResponse(response: KTVSeatTurntableStatusResponse): BaseResponse = response.base

    override fun handleResponseData(response: KTVSeatTurntableStatusResponse?) {
        // A null response or status skips the conversion and leaves turntableStatus as it was.
        response?.status?.let {
            val parseProto = TurntableStatus().parseProto(it)
            turntableStatus = parseProto
        }
    }

    override fun parseData(data: ByteArray?): KTVSeatTurntableStatusResponse {
        return KTVSeatTurntableStatusResponse.parseFrom(data)
    }

    var turntableStatus: TurntableStatus? = null
}
