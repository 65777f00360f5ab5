/*
 * Builds the socket request that stops a heartbeat chorus sing. It sends the base request, the
 * room token and whether the stop was manual.
 */
package com.lorrenia.ktvlib.heartchorus.bean.req

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.HeartbeatChorusStopRequest
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest

/**
 * 心动唱歌停止
 */
class HeartbeatChorusSingStopReq(val isManual: Boolean): BaseSocketRequest() {
    override fun getMessageType(): Int =
            33555314

    /**
     * isManual is fixed in the constructor, so every proto built from one instance carries the
     * same manual flag.
     */
    override fun toProto(baseRequest: BaseRequest, roomToken: String): GeneratedMessageLite<*, *> {
        return HeartbeatChorusStopRequest
                .newBuilder()
                .setBase(baseRequest)
                .setKtvToken(roomToken)
                .setManual(isManual)
                .build()
    }
}
