/*
 * Requests the singing statistics for one singing_id through the gateway socket. toProto wraps the
 * id with the shared base request and room token; this class defines no log parameters.
 */
package com.lorrenia.ktvlib.ktv.bean.req

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.KTVGetSingStatisticRequest
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest

class KtvGetSingerStarlightReq(val singing_id:Long):BaseSocketRequest() {
    override fun getMessageType(): Int {
       return 33554707
    }

    override fun toProto(baseRequest: BaseRequest, roomToken: String): GeneratedMessageLite<*, *> {
        return KTVGetSingStatisticRequest.newBuilder().setBase(baseRequest).setRoomToken(roomToken).setSingingId(singing_id).build()
    }
}
