/*
 * Reports an error over the socket: the caller sets errCode and errMsg on the instance, and
 * toProto then copies them into the error proto together with the base request and the room token.
 */
package com.lorrenia.ktvlib.heartchorus.bean.req

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.HeartbeatChorusErrorRequest
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest

class HeartbeatChorusErrReportReq : BaseSocketRequest() {

    override fun getMessageType(): Int =
            33555317

    /**
     * Stays 0 unless the caller assigns a code.
     */
    var errCode = 0
    var errMsg: String? = null

    override fun toProto(baseRequest: BaseRequest, roomToken: String): GeneratedMessageLite<*, *> {
        return HeartbeatChorusErrorRequest.newBuilder()
            .setBase4(baseRequest)
            .setKtvToken2(roomToken)
            .setErrorCode2(errCode)
            .setErrorMsg2(errMsg)
            .build()
    }

}
