/*
 * Wraps the reply to refusing a room PK application, decoding KtvRoomPkRefuseResponse and copying
 * its applyCount into a field, with the base status exposed through getBaseResponse.
 */
package com.lorrenia.ktvlib.feature.roompk.bean.rsq

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KtvRoomPkRefuseResponse
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse

class KtvRoomPkRefuseRes(data: ByteArray) : SMGatewayResponse<KtvRoomPkRefuseResponse>(data) {
   /**
    * Remains 0 if the response is null; a protobuf message with the count unset also yields 0.
    */
   var applyCount : Int = 0

    override fun getBaseResponse(response: KtvRoomPkRefuseResponse): BaseResponse {
        return response.base
    }

    override fun handleResponseData(response: KtvRoomPkRefuseResponse?) {
        response?.let { applyCount = it.applyCount }
    }

    override fun parseData(data: ByteArray): KtvRoomPkRefuseResponse {
        return KtvRoomPkRefuseResponse.parseFrom(data)
    }
}
