/*
 * Builds an outgoing game message. The caller sets data, gameType and msgType on the object, and
 * toProto packs them with the base request and room token into an SmGameEntranceRequest; fields
 * left unset go out as 0 and empty bytes.
 */
package com.lorrenia.ktvlib.game.bean.request

import com.google.protobuf.ByteString
import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.SmGameEntranceRequest
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest

class SendGameMsgRequest : BaseSocketRequest() {

    var data: ByteArray? = null
    var gameType: Int = 0
    var msgType: Int = 0

    override fun getMessageType(): Int =
            33556225

    override fun toProto(baseRequest: BaseRequest, roomToken: String): GeneratedMessageLite<*, *> {
        // Copies the mutable property to a local so that the null check below can smart-cast it.
        val data = this.data
        // A null payload is sent as an empty byte string. copyFrom copies the array, so changes to
        // data after this call do not reach the message.
        val byteString = if (data != null) ByteString.copyFrom(data) else ByteString.EMPTY
        return SmGameEntranceRequest
            .newBuilder()
            .setBase(baseRequest)
            .setRoomToken(roomToken)
            .setMsgType(msgType)
            .setGameType(gameType)
            .setData(byteString)
            .build()
    }

}
