/*
 * Builds the error report request. The caller fills playId and errCode, then toProto copies them
 * with the base request and room token into a KTVMultiPlayerErrorRequest under this class's
 * message type id.
 */
package com.lorrenia.ktvlib.feature.mutliplayer.bean.req

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.KTVMultiPlayerErrorRequest
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest

class MultiPlayerErrorRequest : BaseSocketRequest() {
    @JvmField
    var playId: Int = 0
    /**
     * Copied as given, because no error code values are defined or checked here.
     */
    @JvmField
    var errCode: Int = 0

    override fun getMessageType(): Int {
        return 0x200031a
    }

    override fun toProto(
        baseRequest: BaseRequest,
        roomToken: String
    ): GeneratedMessageLite<*, *> {

        return KTVMultiPlayerErrorRequest.newBuilder()
            .setBase(baseRequest)
            .setRoomToken(roomToken)
            .setPlayId(playId)
            .setErrCode(errCode)
            .build()
    }
}
