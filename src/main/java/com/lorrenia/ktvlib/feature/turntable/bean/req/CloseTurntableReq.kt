/*
 * Request to close the turntable with the given id: toProto copies the base request, room token
 * and turntable id into a KTVSeatTurntableCloseRequest, and getMessageType returns a fixed
 * constant that differs from the other turntable requests.
 */
package com.lorrenia.ktvlib.feature.turntable.bean.req

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.KTVSeatTurntableCloseRequest
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest

class CloseTurntableReq(val turntableId: String) : BaseSocketRequest() {
    override fun toProto(baseRequest: BaseRequest, roomToken: String): GeneratedMessageLite<*, *> {
        return KTVSeatTurntableCloseRequest.newBuilder().setBase(baseRequest).setRoomToken(roomToken)
            .setTurntableId(turntableId).build()
    }

    override fun getMessageType(): Int {
        return 33555214
    }
}
