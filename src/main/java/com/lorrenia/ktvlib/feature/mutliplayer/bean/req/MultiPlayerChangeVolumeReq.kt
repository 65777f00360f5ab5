/*
 * Builds the volume-change request. The caller sets volume, and toProto sends it with the base
 * request and room token as a KTVMultiPlayerChangeVolumeRequest under this class's message type
 * id.
 */
package com.lorrenia.ktvlib.feature.mutliplayer.bean.req

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.KTVMultiPlayerChangeVolumeRequest
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest

/**
 * 音量调节
 */
class MultiPlayerChangeVolumeReq : BaseSocketRequest() {
    /**
     * Passed through with no range check, so a volume that is never set goes out as 0.
     */
    var volume : Int = 0

    override fun getMessageType(): Int {
        return 0x2000318
    }

    override fun toProto(
        baseRequest: BaseRequest,
        roomToken: String
    ): GeneratedMessageLite<*, *> {
       return KTVMultiPlayerChangeVolumeRequest.newBuilder()
            .setBase(baseRequest)
            .setRoomToken(roomToken)
            .setVolume(volume)
            .build()
    }
}
