/*
 * Holds the settings of a room PK application and copies each of them, with the room token and the
 * base fields, into the protobuf request when toProto is called.
 */
package com.lorrenia.quasato.online.smgateway.bean.request

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.KtvRoomPkApplyRequest

/**
 * Room PK apply: an invite to one room (toRoomId) or, with tryTime > 0, a random match's try.
 * The gateway answers with KtvRoomPkApplyRes (33554720).
 */
class KtvRoomPKApplyRequest : BaseSocketRequest() {
    var pkType: Int = 0
    var pkDuration: Int = 0
    var tryTime: Int = 0
    var toRoomId: Long = 0L
    var toUid: Long = 0L
    /**
     * A null nickname here or in toUserNick goes out as an empty string, since protobuf string
     * setters reject null; numeric fields never set go out as 0.
     */
    var fromUserNick: String? = null
    var toUserNick: String? = null

    override fun toProto(baseRequest: BaseRequest, roomToken: String): GeneratedMessageLite<*, *> {
        return KtvRoomPkApplyRequest.newBuilder()
            .setRoomToken(roomToken)
            .setBase(baseRequest)
            .setPkType(pkType)
            .setPkDuration(pkDuration)
            .setTryTime(tryTime)
            .setToRoomId(toRoomId)
            .setToUid(toUid)
            .setFromUserNick(fromUserNick ?: "")
            .setToUserNick(toUserNick ?: "")
            .build()
    }

    override fun getMessageType(): Int {
        return 33554720
    }
}
