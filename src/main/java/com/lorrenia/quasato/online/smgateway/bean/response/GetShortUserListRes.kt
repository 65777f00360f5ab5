/*
 * Decodes a short user list response, converting each entry to UserInfo in shortUserListList and
 * copying the online user total into onlineUserCount.
 */
package com.lorrenia.quasato.online.smgateway.bean.response

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.GetShortUserListResponse
import com.lorrenia.quasato.online.smgateway.bean.UserInfo

class GetShortUserListRes(data: ByteArray?) : SMGatewayResponse<GetShortUserListResponse>(data) {
    override fun parseData(data: ByteArray?): GetShortUserListResponse {
        return GetShortUserListResponse.parseFrom(data)
    }

    override fun handleResponseData(response: GetShortUserListResponse?) {
        if (response != null) {
            // A null list leaves shortUserListList unchanged, but onlineUserCount is still copied.
            response.shortUserListList?.let { userList ->
                shortUserListList = userList.map {
                    UserInfo().parseProto(it)
                }.toCollection(ArrayList())
            }
            // The count comes from its own response field, not from the list size.
            onlineUserCount = response.onlineUser
        }
    }

    override fun getBaseResponse(response: GetShortUserListResponse): BaseResponse {
        return response.base
    }

    @JvmField
    var shortUserListList: ArrayList<UserInfo>? = null
    @JvmField
    var onlineUserCount: Long = 0
}
