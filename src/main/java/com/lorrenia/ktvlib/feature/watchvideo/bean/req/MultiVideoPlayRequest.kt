/*
 * Carries one video operation over the socket as message type 33555235. The caller fills the
 * public fields, then toProto copies them unchanged into a KTVWatchVideoOperationRequest with the
 * given base and room token. Unset fields go out as an empty id and op type, zero length and
 * place, and speed 1.
 */
package com.lorrenia.ktvlib.feature.watchvideo.bean.req

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.KTVWatchVideoOperationRequest
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest

/** The host's video operation (op_play, op_pause, op_stop) with the video's id, length, place and speed. */
class MultiVideoPlayRequest : BaseSocketRequest() {
    @JvmField
    var videoId: String = ""

    @JvmField
    var duration = 0L

    @JvmField
    var curProgress = 0L

    @JvmField
    var videoSpeed = 1f

    @JvmField
    var opType: String = ""

    override fun getMessageType(): Int = 33555235

    override fun toProto(baseRequest: BaseRequest, roomToken: String): GeneratedMessageLite<*, *> =
        KTVWatchVideoOperationRequest.newBuilder()
            .setBase(baseRequest)
            .setRoomToken(roomToken)
            .setVideoId(videoId)
            .setDuration(duration)
            .setCurProgress(curProgress)
            .setVideoSpeed(videoSpeed)
            .setOpType(opType)
            .build()
}
