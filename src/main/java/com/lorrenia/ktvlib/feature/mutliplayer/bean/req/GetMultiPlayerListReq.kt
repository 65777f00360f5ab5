/*
 * Builds the socket request that fetches the song list. getMessageType supplies its message type
 * id, and toProto wraps the shared base request and room token in a KTVMultiPlayerGetListRequest.
 */
package com.lorrenia.ktvlib.feature.mutliplayer.bean.req

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.KTVMultiPlayerGetListRequest
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest

/**
 * 获取点歌列表
 */
class GetMultiPlayerListReq : BaseSocketRequest() {
    override fun getMessageType(): Int {
        return 0x2000317
    }

    override fun toProto(
        baseRequest: BaseRequest,
        roomToken: String
    ): GeneratedMessageLite<*, *> {
        // No payload beyond the base request and room token, so there is nothing to fill before
        // sending.
        return KTVMultiPlayerGetListRequest.newBuilder()
            .setBase(baseRequest)
            .setRoomToken(roomToken).build()
    }
}
