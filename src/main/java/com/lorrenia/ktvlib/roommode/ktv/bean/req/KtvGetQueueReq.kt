/*
 * Builds the queue request, forwarding justSinger unchanged and identifying the room by the token
 * passed to toProto.
 */
package com.lorrenia.ktvlib.roommode.ktv.bean.req

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.KTVGetQueueRequest
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest

/**
 * 获取队列的请求
 */
class KtvGetQueueReq(private val justSinger:Boolean) : BaseSocketRequest() {
    /**
     * Fixed message type for this request, distinct from the other requests in this package.
     */
    override fun getMessageType(): Int {
        return 33554693
    }

    override fun toProto(baseRequest: BaseRequest, roomToken: String): GeneratedMessageLite<*, *> {
        return KTVGetQueueRequest.newBuilder()
            .setBase(baseRequest)
            .setRoomToken(roomToken)
            .setJustSinger(justSinger)
            .build()
    }

}
