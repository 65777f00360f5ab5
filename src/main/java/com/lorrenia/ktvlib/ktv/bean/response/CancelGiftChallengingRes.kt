/*
 * Decodes the raw bytes of a cancel gift challenging reply into a KTVCancelGiftChallengingResponse
 * and hands its base part to SMGatewayResponse; the reply's own data needs no further handling.
 */
package com.lorrenia.ktvlib.ktv.bean.response

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KTVCancelGiftChallengingResponse
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse

class CancelGiftChallengingRes(data: ByteArray) : SMGatewayResponse<KTVCancelGiftChallengingResponse>(data) {
    override fun parseData(data: ByteArray): KTVCancelGiftChallengingResponse = KTVCancelGiftChallengingResponse.parseFrom(data)

    override fun getBaseResponse(response: KTVCancelGiftChallengingResponse): BaseResponse = response.base

    override fun handleResponseData(response: KTVCancelGiftChallengingResponse) {

    }

}
