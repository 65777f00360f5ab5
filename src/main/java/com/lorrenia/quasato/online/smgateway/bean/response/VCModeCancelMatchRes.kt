/*
 * Decodes the cancel-match reply bytes into the protobuf message in parseData and hands its base
 * block back through getBaseResponse. handleResponseData is empty, so nothing from the body is
 * kept.
 */
package com.lorrenia.quasato.online.smgateway.bean.response

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KTVVocalGameCancelResponse

/**
 * VC取消匹配对战信息返回
 */
class VCModeCancelMatchRes(data: ByteArray) : SMGatewayResponse<KTVVocalGameCancelResponse>(data) {
    override fun getBaseResponse(response: KTVVocalGameCancelResponse?): BaseResponse? {
        return response?.base
    }

    override fun handleResponseData(response: KTVVocalGameCancelResponse?) {
    }

    override fun parseData(data: ByteArray?): KTVVocalGameCancelResponse {
        return KTVVocalGameCancelResponse.parseFrom(data)
    }
}
