/*
 * Decodes the bytes of a cool stage item response and exposes the item. parseData turns the bytes
 * into a KTVCoolStageGetItemResponse, getBaseResponse hands its base part to the superclass, and
 * handleResponseData converts the proto item into coolStageItem.
 */
package com.lorrenia.ktvlib.feature.coolstage.bean.rsp

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KTVCoolStageGetItemResponse
import com.lorrenia.quasato.online.smgateway.bean.KtvCoolStageItem
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse

class KtvCoolStageGetItemRes(data: ByteArray) :
    SMGatewayResponse<KTVCoolStageGetItemResponse>(data) {

    var coolStageItem: KtvCoolStageItem? = null

    override fun getBaseResponse(response: KTVCoolStageGetItemResponse): BaseResponse {
        return response.base
    }

    /**
     * If the response or its item is null, coolStageItem stays as it was, null by default;
     * otherwise it is replaced by a new KtvCoolStageItem filled by parseProto.
     */
    override fun handleResponseData(response: KTVCoolStageGetItemResponse?) {
        response?.item?.let {
            coolStageItem = KtvCoolStageItem().parseProto(it)
        }
    }

    /**
     * Protobuf's parseFrom throws on malformed bytes, so a corrupt payload fails here.
     */
    override fun parseData(data: ByteArray): KTVCoolStageGetItemResponse {
        return KTVCoolStageGetItemResponse.parseFrom(data)
    }
}
