/*
 * Decodes one page of the mic-queue invitation list. handleResponseData stores the next-page
 * cursor and converts each protobuf item into a LiveSeatInviteUserInfo for callers.
 */
package com.lorrenia.quasato.online.smgateway.bean.response

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.LiveSeatInviteListResponse
import com.lorrenia.quasato.online.smgateway.bean.LiveSeatInviteUserInfo

/**
 * 排麦邀请列表res
 */
class LiveSeatInviteListRes(data: ByteArray?) : SMGatewayResponse<LiveSeatInviteListResponse>(data) {

    /**
     * lateinit: reading this before handleResponseData has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var userList: List<LiveSeatInviteUserInfo>
    var nextPage: Int = 0

    override fun getBaseResponse(response: LiveSeatInviteListResponse): BaseResponse {
        return response.base
    }

    override fun parseData(data: ByteArray): LiveSeatInviteListResponse {
        return LiveSeatInviteListResponse.parseFrom(data)
    }

    override fun handleResponseData(response: LiveSeatInviteListResponse) {
        response.run {
            this@LiveSeatInviteListRes.nextPage = nextPage
            // A fresh list is built on each call, with one entry per item in message order. An
            // empty itemsList yields an empty list.
            userList = ArrayList<LiveSeatInviteUserInfo>().apply {
                response.itemsList.forEach {
                    add(LiveSeatInviteUserInfo().parseProto(it))
                }
            }
        }
    }

}
