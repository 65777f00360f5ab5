package com.lorrenia.quasato.online.smgateway.bean.request

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.KtvRoomPkApplyListRequest

/** Room PK: the invites this room got that are still pending; answered by KtvRoomPKApplyListRes (33554722). */
class KtvRoomPKApplyListRequest : BaseSocketRequest() {
    override fun toProto(baseRequest: BaseRequest, roomToken: String): GeneratedMessageLite<*, *> {
        return KtvRoomPkApplyListRequest.newBuilder()
            .setRoomToken(roomToken)
            .setBase(baseRequest)
            .build()
    }

    override fun getMessageType(): Int {
        return 33554722
    }
}
