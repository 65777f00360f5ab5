package com.lorrenia.quasato.online.smgateway.bean.request

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.KTVGetSeatRequest

/** Asks the joined room's gateway for its seat list; the reply is read as GetSeatRes. */
class GetSeatReq : BaseSocketRequest() {
    override fun getMessageType(): Int = 33555203

    override fun toProto(baseRequest: BaseRequest, roomToken: String): GeneratedMessageLite<*, *> =
        KTVGetSeatRequest.newBuilder().setBase(baseRequest).setKtvToken(roomToken).build()
}
