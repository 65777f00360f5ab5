/*
 * Requests an animation effect by id. effectId is copied into a KTVAnimationRequest together with
 * the base request and room token.
 */
package com.lorrenia.ktvlib.grabmic.bean.req

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.KTVAnimationRequest
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest

class GrabMicUseEffectRequest : BaseSocketRequest() {
    /**
     * This field is non-null by type, so it goes straight to the setter without nonNullString().
     */
    var effectId: String = ""
    override fun getMessageType(): Int {
        return 0x02000348
    }

    override fun toProto(baseRequest: BaseRequest, roomToken: String): GeneratedMessageLite<*, *> {
        return KTVAnimationRequest.newBuilder()
            .setBase(baseRequest)
            .setRoomToken(roomToken)
            .setEffectId(effectId)
            .build()
    }
}
