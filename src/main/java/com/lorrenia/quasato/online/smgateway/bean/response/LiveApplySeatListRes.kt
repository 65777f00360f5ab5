/*
 * Decodes one page of the mic-queue application list. handleResponseData copies the paging cursor,
 * the manage flag, whether the current user has applied, the applicants' user info and the total
 * count into fields for callers.
 */
package com.lorrenia.quasato.online.smgateway.bean.response

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.LiveApplySeatListResponse
import com.lorrenia.quasato.online.smgateway.bean.UserInfo

/**
 * 获取排麦申请列表响应
 */
class LiveApplySeatListRes(data: ByteArray?) : SMGatewayResponse<LiveApplySeatListResponse>(data) {

    var canManage: Boolean = false
    var haveApply: Boolean = false
    var userList: List<UserInfo>? = null
    var nextPage: Int = 0
    var totalNum: Int = 0

    override fun getBaseResponse(response: LiveApplySeatListResponse): BaseResponse {
        return response.base
    }

    override fun parseData(data: ByteArray): LiveApplySeatListResponse {
        return LiveApplySeatListResponse.parseFrom(data)
    }

    override fun handleResponseData(response: LiveApplySeatListResponse) {
        response.run {
            // Inside run, the unqualified nextPage and canManage read the message, so the
            // qualified this@ is needed to write the class fields.
            this@LiveApplySeatListRes.nextPage = nextPage
            this@LiveApplySeatListRes.canManage = canManage
            // Only the raw value 1 sets haveApply. Any other value leaves it at its default of
            // false.
            if (currentApplyValue == 1) {
                haveApply = true
            }
            // A new list is built on each call, with one UserInfo per item in message order. An
            // empty itemsList gives an empty list, not null.
            userList = ArrayList<UserInfo>().apply {
                response.itemsList.forEach {
                    add(UserInfo().parseProto(it.user))
                }
            }
            totalNum = cnt
        }
    }

}
