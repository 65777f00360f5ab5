/*
 * Decodes a room PK apply-list reply from bytes and turns each protobuf apply entry into a
 * KtvRoomPkApplyInfo kept in applyList, while getBaseResponse hands the message's base status to
 * SMGatewayResponse.
 */
package com.lorrenia.ktvlib.feature.roompk.bean.rsq

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KtvRoomPkApplyListResponse
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse
import com.lorrenia.quasato.online.smgateway.bean.roompk.KtvRoomPkApplyInfo

class KtvRoomPKApplyListRes(data: ByteArray) : SMGatewayResponse<KtvRoomPkApplyListResponse>(data) {

    @JvmField
    var applyList: List<KtvRoomPkApplyInfo>? = null

    override fun getBaseResponse(response: KtvRoomPkApplyListResponse): BaseResponse {
        return response.base
    }

    override fun handleResponseData(response: KtvRoomPkApplyListResponse?) {
        response?.applyListList?.let { protoList ->
            applyList = protoList.map {
                val info = KtvRoomPkApplyInfo()
                info.parseProto(it!!)
            }
        }
    }

    override fun parseData(data: ByteArray): KtvRoomPkApplyListResponse {
        return KtvRoomPkApplyListResponse.parseFrom(data)
    }
}
