/*
 * Request to begin the turntable with the given id: toProto copies the base request, room token
 * and turntable id into a KTVSeatTurntableBeginRequest, and getMessageType returns a fixed
 * constant that differs from the other turntable requests.
 */
package com.lorrenia.ktvlib.feature.turntable.bean.req

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.KTVSeatTurntableBeginRequest
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest

class BeginTurntableReq(val turntableId: String) : BaseSocketRequest() {
    override fun toProto(baseRequest: BaseRequest, roomToken: String): GeneratedMessageLite<*, *> {
        return KTVSeatTurntableBeginRequest.newBuilder().setBase(baseRequest).setRoomToken(roomToken)
            .setTurntableId(turntableId).build()
    }

    override fun getMessageType(): Int {
        return 33555215
    }
}
