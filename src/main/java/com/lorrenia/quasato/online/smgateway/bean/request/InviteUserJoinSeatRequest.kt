/*
 * Turns a seat invitation into an InviteJoinSeatRequest. The target user from userInfo and the
 * current user as operator are each reduced to nickname and uid. Both are then packed with the
 * base request, room token and seat id.
 */
package com.lorrenia.quasato.online.smgateway.bean.request

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.InviteJoinSeatRequest
import com.lorrenia.quasato.online.proto.SimpleUserInfo
import com.lorrenia.quasato.online.smgateway.bean.UserInfo

class InviteUserJoinSeatRequest : BaseSocketRequest() {

    @JvmField
    var seatId = 0

    /**
     * 目标用户信息
     */
    @JvmField
    var userInfo: UserInfo? = null

    override fun getMessageType(): Int = 33555232

    override fun toProto(baseRequest: BaseRequest, roomToken: String): GeneratedMessageLite<*, *> {
        // A null userInfo throws IllegalArgumentException before any proto is built.
        val targetUser = userInfo ?: throw IllegalArgumentException("inviteUserJoinSeat -> targetUser is null")
        val targetUserProto = SimpleUserInfo.newBuilder()
                .setNickName(targetUser.nickName)
                .setUid(targetUser.uid)
                .build()
        // The operator comes from the current-user provider at conversion time, not when the
        // request object is created.
        val opUser = currentUserInfo
        val opUserProto = SimpleUserInfo.newBuilder()
                .setNickName(opUser.nickName)
                .setUid(opUser.uid)
                .build()
        return InviteJoinSeatRequest.newBuilder()
                .setBase(baseRequest)
                .setRoomToken(roomToken)
                .setTargetUser(targetUserProto)
                .setOpUser(opUserProto)
                .setSeatId(seatId)
                .build()
    }
}
