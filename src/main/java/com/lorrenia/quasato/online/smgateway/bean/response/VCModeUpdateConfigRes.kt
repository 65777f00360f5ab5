/*
 * Decodes the room config-update reply into its protobuf message and returns the base block,
 * null-safe on the message.
 */
package com.lorrenia.quasato.online.smgateway.bean.response

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KTVVocalUpdateConfigResponse

/**
 * VC炙热房间更新配置返回
 */
class VCModeUpdateConfigRes(data: ByteArray) : SMGatewayResponse<KTVVocalUpdateConfigResponse>(data) {
    override fun getBaseResponse(response: KTVVocalUpdateConfigResponse?): BaseResponse? {
        return response?.base
    }

    /**
     * Empty, so no field of the reply body is stored on this object.
     */
    override fun handleResponseData(response: KTVVocalUpdateConfigResponse?) {
    }

    override fun parseData(data: ByteArray?): KTVVocalUpdateConfigResponse {
        return KTVVocalUpdateConfigResponse.parseFrom(data)
    }
}
