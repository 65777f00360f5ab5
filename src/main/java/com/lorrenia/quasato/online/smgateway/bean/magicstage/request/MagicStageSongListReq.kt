package com.lorrenia.quasato.online.smgateway.bean.magicstage.request

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.KTVMagicStageSongListRequest
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest

/** Asks for the magic stage's song list, the song sung now first. No file of the first commit holds it. */
class MagicStageSongListReq : BaseSocketRequest() {
    override fun getMessageType(): Int = MagicStageSongOperateReq.LIST

    override fun toProto(baseRequest: BaseRequest, roomToken: String): GeneratedMessageLite<*, *> =
        KTVMagicStageSongListRequest.newBuilder().setBaseRequest(baseRequest).setRoomToken(roomToken).build()
}
