/*
 * Carries one song pick for a KTV room's queue as mutable fields that the caller fills after
 * construction and before the request is serialized. toProto copies the song id, duration, name,
 * singWay, cover and start time into the protobuf request, alongside the base request and room
 * token. getLogParam exposes only a smaller subset for logging.
 */
package com.lorrenia.quasato.online.smgateway.bean.multichat.sing

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.KTVChatJoinQueueRequest
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest

/**
 * 点歌请求
 */
class KtvChatJoinQueueReq : BaseSocketRequest() {
    /**
     * The numeric fields default to 0, so songId, duration, singWay and songStartTime go out as 0
     * if never assigned.
     */
    var songId: Long = 0
    var duration: Int = 0
    var singWay: Int = 0
    var songName: String? = null
    var songCover: String? = null
    var songStartTime: Long = 0
    var hookStartTime: Long = 0
    var hookEndTime: Long = 0

    /**
     * The log map leaves out the cover and start time. It takes roomType from the base request and
     * records the room token under the key ktvToken.
     */
    override fun getLogParam(baseRequest: BaseRequest, roomToken: String): MutableMap<String, Any?> = mutableMapOf(
            "roomType" to baseRequest.roomType,
            "ktvToken" to roomToken,
            "songId" to songId,
            "duration" to duration,
            "songName" to songName,
            "singWay" to singWay
    )

    override fun toProto(baseRequest: BaseRequest, roomToken: String): GeneratedMessageLite<*, *> = KTVChatJoinQueueRequest.newBuilder().apply {
        setBaseRequest(baseRequest)
        setRoomToken(roomToken)
        setSongId(songId)
        setDuration(duration)
        setSongName(songName.nonNullString())
        setSingWay(singWay)
        setSongCover(songCover)
        setSongStartTime(songStartTime)

    }.build()

    override fun getMessageType(): Int = 33554788
}
