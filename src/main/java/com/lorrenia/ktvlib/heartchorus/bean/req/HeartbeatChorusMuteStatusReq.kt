/*
 * Socket request carrying a mute status that is fixed at construction, sent with the base request
 * and the room token.
 */
package com.lorrenia.ktvlib.heartchorus.bean.req

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.HeartbeatChorusMuteStatusRequest
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest

/**
 * muteStatus is passed through exactly as given; no range check happens here.
 */
class HeartbeatChorusMuteStatusReq(val muteStatus: Int) : BaseSocketRequest() {

    override fun getMessageType(): Int =
            33555318

    override fun toProto(baseRequest: BaseRequest, roomToken: String): GeneratedMessageLite<*, *> {
        // The room token goes into this proto's KtvToken field.
        return HeartbeatChorusMuteStatusRequest.newBuilder()
            .setBase(baseRequest)
            .setKtvToken(roomToken)
            .setMuteStatus(muteStatus)
            .build()
    }
}
