/*
 * Decodes the video-watching status reply and copies its room, video and host values into public
 * fields that Java callers read directly. Only handleResponseData fills them, and until it runs
 * they keep their initial values.
 */
package com.lorrenia.quasato.online.smgateway.bean.response

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KTVWatchVideoGetStatusResponse

class MultiWatchVideoStatusRes(data: ByteArray) : SMGatewayResponse<KTVWatchVideoGetStatusResponse>(data) {
    @JvmField
    var roomStatus = 0
    @JvmField
    var videoId: String? = null
    @JvmField
    var videoStatus = 0
    @JvmField
    var videoDuration = 0L
    @JvmField
    var videoProgress = 0L
    @JvmField
    var hostUid = 0L
    @JvmField
    var hostOpTime = 0L
    @JvmField
    var videoSpeed: Float = 1f

    /**
     * A null response does not leave old values in place but resets every field to a fallback:
     * zeros, an empty videoId, speed 1f, and videoStatus 11 instead of 0.
     */
    override fun handleResponseData(response: KTVWatchVideoGetStatusResponse?) {
        roomStatus = response?.roomStatus ?: 0
        videoId = response?.videoId ?: ""
        videoStatus = response?.videoStatus ?: 11
        videoDuration = response?.videoDuration ?: 0L
        videoProgress = response?.videoProgress ?: 0L
        hostUid = response?.hostUid ?: 0L
        hostOpTime = response?.hostOpTime ?: 0L
        // The message's speed is converted to Float, and a missing response falls back to 1f,
        // matching the field's initial value.
        videoSpeed = response?.videoSpeed?.toFloat() ?: 1f
    }

    override fun getBaseResponse(response: KTVWatchVideoGetStatusResponse?): BaseResponse? {
        return response?.base
    }

    override fun parseData(data: ByteArray?): KTVWatchVideoGetStatusResponse {
        return KTVWatchVideoGetStatusResponse.parseFrom(data)
    }

    override fun toString(): String {
        // videoSpeed is left out of this string even though it is a field.
        return "MultiWatchVideoStatusRes(roomStatus=$roomStatus, videoId='$videoId', videoStatus=$videoStatus, videoDuration=$videoDuration, videoProgress=$videoProgress, hostUid=$hostUid, hostOpTime=$hostOpTime)"
    }

}
