/*
 * Request to query the status of the turntable with the given id: toProto copies the base request,
 * room token and turntable id into a KTVSeatTurntableStatusRequest, and getMessageType returns a
 * fixed constant that differs from the other turntable requests.
 */
package com.lorrenia.ktvlib.feature.turntable.bean.req

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.KTVSeatTurntableStatusRequest
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest

class GetTurntableStatusReq(val turntableId: String) : BaseSocketRequest() {
    override fun toProto(baseRequest: BaseRequest, roomToken: String): GeneratedMessageLite<*, *> {
        return KTVSeatTurntableStatusRequest.newBuilder().setBase(baseRequest).setRoomToken(roomToken)
            .setTurntableId(turntableId).build()
    }

    override fun getMessageType(): Int {
        return 33555217
    }
}
