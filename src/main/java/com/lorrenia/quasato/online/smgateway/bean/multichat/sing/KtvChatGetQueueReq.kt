/*
 * Builds the request that fetches a KTV room's song queue, with the justSinger flag fixed at
 * construction. toProto packs the caller-supplied base request and room token together with that
 * flag.
 */
package com.lorrenia.quasato.online.smgateway.bean.multichat.sing

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.KTVChatGetQueueRequest
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest

class KtvChatGetQueueReq(private val justSinger: Boolean) : BaseSocketRequest() {

    override fun toProto(baseRequest: BaseRequest, roomToken: String): GeneratedMessageLite<*, *> = KTVChatGetQueueRequest.newBuilder().apply {
        setBaseRequest(baseRequest)
        setRoomToken(roomToken)
        setJustSinger(justSinger)
    }.build()

    /**
     * A fixed type code; each request class here returns its own value.
     */
    override fun getMessageType() = 33554789
}
