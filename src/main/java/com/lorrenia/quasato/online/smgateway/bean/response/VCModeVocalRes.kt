/*
 * Decodes the compete reply and reduces its body to one flag. handleResponseData copies the
 * message's isGet into isSuccess, while getBaseResponse returns the base block.
 */
package com.lorrenia.quasato.online.smgateway.bean.response

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KTVVocalGameCompeteResponse

/**
 * VC炙热竞争返回
 */
class VCModeVocalRes(data: ByteArray) : SMGatewayResponse<KTVVocalGameCompeteResponse>(data) {
    /**
     * Stays null until handleResponseData runs, and also when that call gets a null message.
     */
    var isSuccess: Boolean? = null

    override fun getBaseResponse(response: KTVVocalGameCompeteResponse?): BaseResponse? {
        return response?.base
    }

    override fun handleResponseData(response: KTVVocalGameCompeteResponse?) {
        isSuccess = response?.isGet
    }

    override fun parseData(data: ByteArray?): KTVVocalGameCompeteResponse {
        return KTVVocalGameCompeteResponse.parseFrom(data)
    }
}
