/*
 * Describes a move between two seats. toProto fills a KTVChangeSeatRequest with the caller's base
 * request and room token, plus the source and target seat ids fixed at construction.
 */
package com.lorrenia.ktvlib.feature.seat.bean.req

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.KTVChangeSeatRequest
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest

class ChangeSeatReq(val fromSeatId: Int, val toSeatId: Int) : BaseSocketRequest() {

    override fun getMessageType(): Int = 33555205

    override fun toProto(
        baseRequest: BaseRequest,
        roomToken: String
    ): GeneratedMessageLite<*, *> {
        // Both ids pass through unchecked, so equal from and to values, or negative ids, reach the
        // message exactly as given.
        return KTVChangeSeatRequest.newBuilder()
            .setBase(baseRequest)
            .setKtvToken(roomToken)
            .setFromSeatId(fromSeatId)
            .setToSeatId(toSeatId)
            .build()
    }
}
