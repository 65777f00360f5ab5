/*
 * Request to join the KTV sing queue with a chosen song and sing settings. The caller sets the
 * public fields. toProto then combines them with the given BaseRequest and room token into a
 * KTVJoinQueueRequest. getLogParam builds a log map from part of the same data, and getMessageType
 * returns the fixed id for this request.
 */
package com.lorrenia.quasato.online.smgateway.bean.ktv

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.KTVJoinQueueRequest
import com.lorrenia.quasato.online.smgateway.bean.PointsInfo
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest

/**
 * KTV上麦的请求
 * @param songId 歌曲Id，如果是非PK就是0
 * @param duration 时长
 * @param songName 歌名
 * @param songCover 歌曲封面
 * @param singWay 演唱类型，1: 清唱，2: 原声高潮，3: 试唱，4：演唱
 * @param openVideo 是否是视频，默认是false
 * @param singPart 演唱部分，0: MV， 1: 主唱，2: 合唱 3: 清唱
 */
class KtvJoinQueueReq : BaseSocketRequest() {
    var songId: Long = 0
    var duration: Int = 0
    var songName: String? = null
    var songCover: String? = null
    var singWay: Int = 0
    var singPart: Int = 0
    var openVideo: Boolean = false
    var pointsInfo: PointsInfo? = null
    var streamParams: String? = null
    var songStartTime: Long = 0
    var hookStartTime: Long = 0
    var hookEndTime: Long = 0

    override fun getMessageType(): Int {
        return 33554692
    }

    /**
     * Only room type, token, song id, duration, name, sing way and sing part are logged. Cover,
     * video flag, points, stream params and times are left out.
     */
    override fun getLogParam(baseRequest: BaseRequest, roomToken: String): MutableMap<String, Any?> {
        val logParams = mutableMapOf<String, Any?>()
        logParams["roomType"] = baseRequest.roomType
        logParams["ktvToken"] = roomToken
        logParams["songId"] = songId
        logParams["duration"] = duration
        logParams["songName"] = songName
        logParams["singWay"] = singWay
        logParams["singPart"] = singPart
        return logParams
    }

    override fun toProto(baseRequest: BaseRequest, roomToken: String): GeneratedMessageLite<*, *> {
        // Only songName passes through nonNullString. The other strings go to the builder as they
        // are.
        return KTVJoinQueueRequest.newBuilder()
            .setBaseRequest(baseRequest)
            .setRoomToken(roomToken)
            .setSongId(songId)
            .setDuration(duration)
            .setSongName(nonNullString(songName))
            .setSingWay(singWay)
            .setSingPart(singPart)
            .setSongCover(songCover)
            .setOpenVideo(openVideo)
            .setStreamParams(streamParams)
            .setSongStartTime(songStartTime)
            .also {
                // Points info is sent as its toString form and only when set. Otherwise the proto
                // field keeps its default.
                pointsInfo?.let { points -> it.setPointsInfo(points.toString()) }
            }
            .build()
    }
}
