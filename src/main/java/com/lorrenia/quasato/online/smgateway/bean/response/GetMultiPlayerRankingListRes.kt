/*
 * Decodes a seat ranking protobuf response and turns its entries into
 * LiveMultiPlayerRankingDetailInfo objects in rankingListNotify, while getBaseResponse hands back
 * the shared base part.
 */
package com.lorrenia.quasato.online.smgateway.bean.response

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.GetAllSeatRankingResponse
import com.lorrenia.quasato.online.smgateway.bean.LiveMultiPlayerRankingDetailInfo

class GetMultiPlayerRankingListRes(data: ByteArray?) : SMGatewayResponse<GetAllSeatRankingResponse>(data) {
    override fun parseData(data: ByteArray?): GetAllSeatRankingResponse {
        return GetAllSeatRankingResponse.parseFrom(data)
    }

    override fun handleResponseData(response: GetAllSeatRankingResponse?) {
        // If the response or its list is null, rankingListNotify keeps its earlier value, null by
        // default; otherwise entries map one to one in the same order.
        response?.dataList?.let { dataList ->
            rankingListNotify = dataList.map {
                LiveMultiPlayerRankingDetailInfo().parseProto(it)
            }
        }
    }

    override fun getBaseResponse(response: GetAllSeatRankingResponse): BaseResponse {
        return response.base
    }

    @JvmField
    var rankingListNotify: List<LiveMultiPlayerRankingDetailInfo>? = null
}
