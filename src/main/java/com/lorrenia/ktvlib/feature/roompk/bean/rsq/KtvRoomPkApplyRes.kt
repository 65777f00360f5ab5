/*
 * Wraps the reply to sending a room PK application: parseData decodes KtvRoomPkApplyResponse from
 * bytes and getBaseResponse returns its base part, the only data this class surfaces.
 */
package com.lorrenia.ktvlib.feature.roompk.bean.rsq

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KtvRoomPkApplyResponse
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse

class KtvRoomPkApplyRes(data: ByteArray) : SMGatewayResponse<KtvRoomPkApplyResponse>(data) {

    override fun getBaseResponse(response: KtvRoomPkApplyResponse): BaseResponse {
        return response.base
    }

    override fun handleResponseData(response: KtvRoomPkApplyResponse?) {
        // no-op
    }

    /**
     * Decoding errors surface as the exception parseFrom throws.
     */
    override fun parseData(data: ByteArray): KtvRoomPkApplyResponse {
        return KtvRoomPkApplyResponse.parseFrom(data)
    }
}
