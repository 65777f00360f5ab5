/*
 * Decodes a gateway reply to a turntable begin request into KTVSeatTurntableBeginResponse and
 * hands the superclass its base field; no other field of the reply is read.
 */
package com.lorrenia.ktvlib.feature.turntable.bean.rsp

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KTVSeatTurntableBeginResponse
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse

class BeginTurntableRes(data: ByteArray) : SMGatewayResponse<KTVSeatTurntableBeginResponse>(data) {

    override fun getBaseResponse(response: KTVSeatTurntableBeginResponse): BaseResponse = response.base

    override fun handleResponseData(response: KTVSeatTurntableBeginResponse) {

    }

    override fun parseData(data: ByteArray): KTVSeatTurntableBeginResponse {
        // Protobuf parseFrom throws when the bytes are not a valid message of this type.
        return KTVSeatTurntableBeginResponse.parseFrom(data)
    }

    override fun toString(): String {
        return super.toString() + "KTVSeatTurntableBeginResponse{}"

    }
}
