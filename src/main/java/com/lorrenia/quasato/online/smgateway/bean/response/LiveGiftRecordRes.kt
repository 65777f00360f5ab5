/*
 * Decodes one page of gift-notification records. handleResponseData copies the page number and
 * converts each protobuf record into a GiftRecordInfo list that callers read.
 */
package com.lorrenia.quasato.online.smgateway.bean.response

import com.lorrenia.quasato.online.bean.GiftRecordInfo
import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.GetSendGiftRecordResponse

/**
 * 获取礼物通知记录res
 */
class LiveGiftRecordRes(data: ByteArray?) : SMGatewayResponse<GetSendGiftRecordResponse>(data) {

    var page: Int = 0
    /**
     * lateinit: reading this before handleResponseData has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var recordList: List<GiftRecordInfo>


    override fun getBaseResponse(response: GetSendGiftRecordResponse): BaseResponse {
        return response.base
    }

    override fun parseData(data: ByteArray): GetSendGiftRecordResponse {
        return GetSendGiftRecordResponse.parseFrom(data)
    }

    override fun handleResponseData(response: GetSendGiftRecordResponse) {
        response.run {
            this@LiveGiftRecordRes.page = page
            this@LiveGiftRecordRes.recordList = ArrayList<GiftRecordInfo>().apply {
                // This unqualified recordList is the message's list, since run's receiver is
                // nearer than the class. The qualified target on the line above receives the
                // converted list.
                recordList.forEach {
                    add(GiftRecordInfo().parseProto(it))
                }
            }
        }
    }

}
