/*
 * Stands in for the socket gateway's watch-video rooms (the app's gateway can't be had): the part of the gateway
 * replacement (GatewayServer) that serves the host's video operation (33555235: op_play, op_pause or op_stop with the
 * video, its length, place and speed). The operation, as the room's video (status 12 playing, 13 paused, 11 stopped),
 * stamped with the gateway's time in seconds and the host's uid, is spread to the room (by its token) as the video
 * notify (700233, the JSON keys of MultiVideoNotify, which the room's player page reads); another operation is refused.
 */
package server

import com.google.gson.Gson
import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KTVWatchVideoOperationRequest
import com.lorrenia.quasato.online.proto.KTVWatchVideoOperationResponse

class WatchVideoRooms(private val notifyRoom: (String, Int, ByteArray) -> Unit) {

    fun serves(messageType: Int) = messageType == OPERATION

    /** The reply to the video operation of host [uid]. */
    fun handle(uid: Long, messageType: Int, payload: ByteArray): ByteArray {
        val req = KTVWatchVideoOperationRequest.parseFrom(payload)
        val status = STATUSES[req.opType]
        val base = if (status == null) {
            BaseResponse.newBuilder().setCode(400).setMsg("unknown operation ${req.opType}").build()
        } else {
            notifyRoom(req.roomToken, NOTIFY, Gson().toJson(mapOf("op_type" to req.opType, "video_id" to req.videoId,
                "video_status" to status, "video_duration" to req.duration, "video_progress" to req.curProgress,
                "host_op_time" to System.currentTimeMillis() / 1000L, "video_speed" to req.videoSpeed,
                "host_uid" to uid)).toByteArray())
            BaseResponse.newBuilder().setCode(0).setMsg("ok").build()
        }
        return KTVWatchVideoOperationResponse.newBuilder().setBase(base).build().toByteArray()
    }

    companion object {
        const val OPERATION = 33555235
        const val NOTIFY = 700233
        private val STATUSES = mapOf("op_stop" to 11, "op_play" to 12, "op_pause" to 13)
    }
}
