/*
 * Builds the socket request that fetches the room's cool stage item. It puts the shared base
 * request and the room token into a KTVCoolStageGetItemRequest and reports a fixed message type.
 */
package com.lorrenia.ktvlib.feature.coolstage.bean.req

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.KTVCoolStageGetItemRequest
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest

class GetKtvCoolStageItemReq : BaseSocketRequest() {
    override fun toProto(baseRequest: BaseRequest, roomToken: String): GeneratedMessageLite<*, *> {
        return KTVCoolStageGetItemRequest.newBuilder()
            .setBase(baseRequest)
            .setRoomToken(roomToken)
            .build()
    }

    /**
     * A fixed message type for this request; each request class here returns a different constant.
     */
    override fun getMessageType(): Int {
        return 33554713
    }
}
