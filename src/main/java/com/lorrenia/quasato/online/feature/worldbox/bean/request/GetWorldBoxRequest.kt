/*
 * Builds the socket request that asks for a room's world box information. getMessageType gives the
 * message type code, and toProto puts the base request and roomId into a
 * GlobalTreasureInfoRequest.
 */
package com.lorrenia.quasato.online.feature.worldbox.bean.request

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.GlobalTreasureInfoRequest
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest

/**
 * 获取世界宝箱信息
 */
class GetWorldBoxRequest(
        val roomId: Long
) : BaseSocketRequest() {

    override fun getMessageType(): Int {
        return 0x2000B01
    }

    override fun toProto(baseRequest: BaseRequest, roomToken: String): GeneratedMessageLite<*, *> {
        return GlobalTreasureInfoRequest.newBuilder()
                .setBase(baseRequest)
                .setRoomId(roomId)
                .build()
    }

}
