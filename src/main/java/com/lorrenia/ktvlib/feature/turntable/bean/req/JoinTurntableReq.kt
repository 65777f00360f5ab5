/*
 * Request to join the turntable with the given id: toProto copies the base request, room token and
 * turntable id into a KTVSeatTurntableJoinRequest, and getMessageType returns a fixed constant
 * that differs from the other turntable requests.
 */
package com.lorrenia.ktvlib.feature.turntable.bean.req

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.KTVSeatTurntableJoinRequest
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest

class JoinTurntableReq(val turntableId: String) : BaseSocketRequest() {
    override fun toProto(baseRequest: BaseRequest, roomToken: String): GeneratedMessageLite<*, *> {
        return KTVSeatTurntableJoinRequest.newBuilder().setBase(baseRequest).setRoomToken(roomToken)
            .setTurntableId(turntableId).build()
    }

    override fun getMessageType(): Int {
        return 33555216
    }
}
