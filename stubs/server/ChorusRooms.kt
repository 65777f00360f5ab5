/*
 * Stands in for the socket gateway's chorus room (the app's gateway can't be had): the part of the gateway replacement
 * (GatewayServer) that keeps each room's chorus songs, by room token. An added song joins the room's list under a new
 * singing id (the proto Song's id; its song_id is the song's). While no song is sung, the list's first song has its
 * turn: the room is told that its singer is to confirm it (the confirm notify). The singer's confirm starts it (the
 * start notify: the song, its lead singer, its singing id, its length) and marks it sung (status 2); the singer's cancel,
 * or a stop of the sung song (the stop notify), takes it off the list and the next song has its turn. A member's join or
 * leave of the sung song's chorus is told to the room. The list request answers from the list. The notifies are JSON,
 * as the app reads them (ChorusRoomViewModel.NOTIFIES): their numbers and keys are guesses.
 */
package server

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KTVChorusJoinRequest
import com.lorrenia.quasato.online.proto.KTVChorusJoinResponse
import com.lorrenia.quasato.online.proto.KTVChorusLeaveRequest
import com.lorrenia.quasato.online.proto.KTVChorusLeaveResponse
import com.lorrenia.quasato.online.proto.KTVChorusRoundStopRequest
import com.lorrenia.quasato.online.proto.KTVChorusRoundStopResponse
import com.lorrenia.quasato.online.proto.KTVChorusSongAddRequest
import com.lorrenia.quasato.online.proto.KTVChorusSongAddResponse
import com.lorrenia.quasato.online.proto.KTVChorusSongCancelRequest
import com.lorrenia.quasato.online.proto.KTVChorusSongCancelResponse
import com.lorrenia.quasato.online.proto.KTVChorusSongConfirmRequest
import com.lorrenia.quasato.online.proto.KTVChorusSongConfirmResponse
import com.lorrenia.quasato.online.proto.KTVChorusSongListRequest
import com.lorrenia.quasato.online.proto.KTVChorusSongListResponse
import com.lorrenia.quasato.online.proto.Song

class ChorusRooms(private val push: (roomToken: String, type: Int, payload: ByteArray) -> Unit) {

    private class Room {
        val songs = mutableListOf<Song>()
        var sung = false
    }

    private val rooms = HashMap<String, Room>()
    private var nextSingId = 0L

    fun serves(messageType: Int) = messageType in setOf(ADD, LIST, CONFIRM, CANCEL, STOP, JOIN, LEAVE)

    /** The reply to a chorus room request of [uid]. */
    fun handle(uid: Long, messageType: Int, payload: ByteArray): ByteArray? = when (messageType) {
        ADD -> {
            val req = KTVChorusSongAddRequest.parseFrom(payload)
            val room = room(req.roomToken)
            room.songs.add(req.song.toBuilder().setSongId(req.song.id).setId(++nextSingId).setUserId(uid).build())
            if (!room.sung && room.songs.size == 1) turn(req.roomToken, room)
            KTVChorusSongAddResponse.newBuilder().setBase(ok()).build().toByteArray()
        }
        LIST -> KTVChorusSongListResponse.newBuilder().setBase(ok())
            .addAllSong(room(KTVChorusSongListRequest.parseFrom(payload).roomToken).songs).build().toByteArray()
        CONFIRM -> {
            val req = KTVChorusSongConfirmRequest.parseFrom(payload)
            val room = room(req.roomToken)
            val song = room.songs.firstOrNull()
            val base = if (room.sung || song == null || song.id != req.singId || song.userId != uid) {
                fail(404, "not this user's turn")
            } else ok().also {
                room.sung = true
                room.songs[0] = song.toBuilder().setStatus(2).build()
                push(req.roomToken, START, ("{\"song_id\":\"${song.songId}\",\"lead_uid\":$uid,\"sing_id\":${song.id}," +
                    "\"song_name\":\"${song.title}\",\"song_duration\":${song.duration}}").toByteArray())
            }
            KTVChorusSongConfirmResponse.newBuilder().setBase(base).build().toByteArray()
        }
        CANCEL -> {
            val req = KTVChorusSongCancelRequest.parseFrom(payload)
            val room = room(req.roomToken)
            val song = room.songs.firstOrNull()
            val base = if (room.sung || song == null || song.id != req.singId) fail(404, "no such turn") else ok().also {
                room.songs.removeAt(0)
                turn(req.roomToken, room)
            }
            KTVChorusSongCancelResponse.newBuilder().setBase(base).build().toByteArray()
        }
        STOP -> {
            val token = KTVChorusRoundStopRequest.parseFrom(payload).roomToken
            val room = room(token)
            val base = if (!room.sung) fail(404, "no song is sung") else ok().also {
                room.sung = false
                room.songs.removeAt(0)
                push(token, STOP_NOTIFY, "{}".toByteArray())
                turn(token, room)
            }
            KTVChorusRoundStopResponse.newBuilder().setBase(base).build().toByteArray()
        }
        JOIN -> {
            val token = KTVChorusJoinRequest.parseFrom(payload).roomToken
            val song = room(token).songs.firstOrNull()
            val base = if (!room(token).sung || song == null) fail(404, "no song is sung") else ok().also {
                push(token, JOIN_NOTIFY, "{\"user_id\":$uid,\"song_id\":\"${song.songId}\"}".toByteArray())
            }
            KTVChorusJoinResponse.newBuilder().setBase(base).build().toByteArray()
        }
        LEAVE -> {
            val token = KTVChorusLeaveRequest.parseFrom(payload).roomToken
            push(token, LEAVE_NOTIFY, "{\"user_id\":$uid}".toByteArray())
            KTVChorusLeaveResponse.newBuilder().setBase(ok()).build().toByteArray()
        }
        else -> null
    }

    /** The list's first song has its turn: its singer is to confirm it. */
    private fun turn(token: String, room: Room) {
        val song = room.songs.firstOrNull() ?: return
        push(token, CONFIRM_NOTIFY, ("{\"user_id\":${song.userId},\"sing_id\":${song.id},\"song_name\":\"${song.title}\"," +
            "\"user_info\":{\"uid\":${song.userId}}}").toByteArray())
    }

    private fun room(roomToken: String) = rooms.getOrPut(roomToken) { Room() }

    private fun ok(): BaseResponse = BaseResponse.newBuilder().setCode(0).setMsg("ok").build()

    private fun fail(code: Int, msg: String): BaseResponse = BaseResponse.newBuilder().setCode(code).setMsg(msg).build()

    companion object {
        const val STOP = 33555281
        const val JOIN = 33555283
        const val LEAVE = 33555284
        const val ADD = 33555285
        const val LIST = 33555288
        const val CONFIRM = 33555296
        const val CANCEL = 33555297
        const val CONFIRM_NOTIFY = 700260
        const val START = 700261
        const val JOIN_NOTIFY = 700262
        const val LEAVE_NOTIFY = 700263
        const val STOP_NOTIFY = 700264
    }
}
