/*
 * Builds an SmGameSeatInviteRetRequest that answers an invitation from fromUid. toProto combines
 * the caller's base request and room token with fromUid and operate, and getMessageType returns
 * this request's fixed type number.
 */
package com.lorrenia.ktvlib.game.bean.request

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.SmGameSeatInviteRetRequest
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest

class HandleGameInvitationRequest(
    val fromUid: Long = 0,
    val operate: Int = 0
) : BaseSocketRequest() {

    /**
     * toProto passes operate through without checking it, so any other int is sent as given.
     */
    companion object {
        // 同意
        const val OPERATE_AGREE = 1

        // 拒绝
        const val OPERATE_REFUSE = 2
    }

    override fun getMessageType(): Int = 33556236

    override fun toProto(baseRequest: BaseRequest, roomToken: String): GeneratedMessageLite<*, *> {
        return SmGameSeatInviteRetRequest.newBuilder()
            .setBase(baseRequest)
            .setRoomToken(roomToken)
            .setFromUid(this.fromUid)
            .setOperate(this.operate)
            .build()
    }
}
