/*
 * Builds the request that opens or closes video for a queue entry; op is sent exactly as given,
 * and singId defaults to 0 when omitted.
 */
package com.lorrenia.ktvlib.roommode.ktv.bean.req

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.KTVQueueVideoOpRequest
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest

/**
 * 开启或者关闭队列视频的请求
 */
class QueueVideoOpReq(val singId: Long = 0 , val op: String) : BaseSocketRequest() {


    /**
     * Expected values for op, though the constructor accepts any string.
     */
    companion object {
        const val OP_OPEN = "open"
        const val OP_CLOSE = "close"
    }

    override fun getMessageType(): Int {
        return 33554735
    }

    /**
     * The room token goes into the proto's ktvToken field, not a roomToken field.
     */
    override fun toProto(baseRequest: BaseRequest, roomToken: String): GeneratedMessageLite<*, *> {
        return KTVQueueVideoOpRequest.newBuilder()
            .setBase(baseRequest)
            .setKtvToken(roomToken)
            .setSingingId(singId)
            .setOp(op)
            .build()
    }
}
