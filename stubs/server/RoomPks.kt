/*
 * Stands in for the socket gateway's room PKs (the app's gateway can't be had): the part of the gateway replacement
 * (GatewayServer) that keeps the PK invites between rooms, by room token ("room-<id>"). A room's invite (apply) to
 * another room is kept for its answer time and told to the invited room (700220); the invited room lists its invites,
 * refuses one (the inviting room is told, 700225), or accepts one, which starts the PK in both rooms (700222) for the invite's duration and then stops it
 * (700223: both sides' stars, none yet, and the winner, 0 for a draw); a room gives up its running PK (the other room
 * wins) or withdraws its invites. A PK between two multi-seat rooms (the gateway's room mode 1) is a screen PK: there a
 * manager of either room mutes (op 1) or unmutes (op 2) the other room's voice, which its room is told (700241). The
 * notifies carry their beans' JSON keys. A room's join answer carries its running PK (status).
 */
package server

import com.google.gson.Gson
import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.CommonUserInfo
import com.lorrenia.quasato.online.proto.KtvRoomPkAcceptRequest
import com.lorrenia.quasato.online.proto.KtvRoomPkAcceptResponse
import com.lorrenia.quasato.online.proto.KtvRoomPkApplyCancelRequest
import com.lorrenia.quasato.online.proto.KtvRoomPkApplyCancelResponse
import com.lorrenia.quasato.online.proto.KtvRoomPkApplyInfo
import com.lorrenia.quasato.online.proto.KtvRoomPkApplyListRequest
import com.lorrenia.quasato.online.proto.KtvRoomPkApplyListResponse
import com.lorrenia.quasato.online.proto.KtvRoomPkApplyRequest
import com.lorrenia.quasato.online.proto.KtvRoomPkApplyResponse
import com.lorrenia.quasato.online.proto.KtvRoomPkGiveUpRequest
import com.lorrenia.quasato.online.proto.KtvRoomPkGiveUpResponse
import com.lorrenia.quasato.online.proto.KtvRoomPkRefuseRequest
import com.lorrenia.quasato.online.proto.KtvRoomPkRefuseResponse
import com.lorrenia.quasato.online.proto.KtvRoomPkRoomInfo
import com.lorrenia.quasato.online.proto.KtvRoomPkScreenMuteRequest
import com.lorrenia.quasato.online.proto.KtvRoomPkScreenMuteResponse
import com.lorrenia.quasato.online.proto.KtvRoomPkStatusResponse
import java.util.Timer
import java.util.TimerTask

/**
 * [notifyRoom] pushes a notify to the members of a room (by its token); [roomMode] is a room's mode (by its id) and [role]
 * a user's role in a room (by room id and uid; 0: a plain member), as the gateway gave them.
 */
class RoomPks(private val notifyRoom: (String, Int, ByteArray) -> Unit, private val roomMode: (Long) -> Int,
              private val role: (Long, Long) -> Int) {

    private class Apply(val pkId: String, val from: Long, val to: Long, val uid: Long, val nick: String, val pkType: Int,
                        val duration: Long, val expiresAt: Long)

    private class Pk(val apply: Apply, val startTime: Long, val stopTime: Long, val task: TimerTask, val screen: Boolean)

    private val applies = mutableListOf<Apply>()
    private val running = HashMap<String, Pk>()
    private val timer = Timer("room-pks", true)
    private var nextPk = 0

    fun serves(messageType: Int) = messageType in APPLY..GIVE_UP || messageType == SCREEN_MUTE

    /** The reply to a room PK request of [uid]. */
    @Synchronized
    fun handle(uid: Long, messageType: Int, payload: ByteArray): ByteArray {
        applies.removeAll { it.expiresAt <= now() }
        return when (messageType) {
            APPLY -> {
                val req = KtvRoomPkApplyRequest.parseFrom(payload)
                if (req.toRoomId != 0L) {
                    val apply = Apply("pk-${++nextPk}", roomId(req.roomToken), req.toRoomId, uid, req.fromUserNick,
                        req.pkType, req.pkDuration.toLong(), now() + ANSWER_TIME)
                    applies.add(apply)
                    notify(apply.to, 700220, mapOf("pk_id" to apply.pkId, "pk_type" to apply.pkType,
                        "pk_duration" to apply.duration, "expire_time" to ANSWER_TIME,
                        "apply_count" to applies.count { it.to == apply.to }, "from_room_info" to room(apply.from, apply)))
                }
                KtvRoomPkApplyResponse.newBuilder().setBase(ok()).build().toByteArray()
            }
            APPLY_LIST -> {
                val room = roomId(KtvRoomPkApplyListRequest.parseFrom(payload).roomToken)
                KtvRoomPkApplyListResponse.newBuilder().setBase(ok()).addAllApplyList(applies.filter { it.to == room }.map {
                    KtvRoomPkApplyInfo.newBuilder().setPkId(it.pkId).setPkDuration(it.duration)
                        .setExpireTime(it.expiresAt - now()).setRoomInfo(KtvRoomPkRoomInfo.newBuilder().setRoomId(it.from)
                            .setOpUser(CommonUserInfo.newBuilder().setUid(it.uid).setNick(it.nick))).build()
                }).build().toByteArray()
            }
            ACCEPT -> {
                val req = KtvRoomPkAcceptRequest.parseFrom(payload)
                val apply = take(req.roomPkId, roomId(req.roomToken))
                if (apply != null) start(apply)
                KtvRoomPkAcceptResponse.newBuilder().setBase(if (apply != null) ok() else gone()).build().toByteArray()
            }
            REFUSE -> {
                val req = KtvRoomPkRefuseRequest.parseFrom(payload)
                val room = roomId(req.roomToken)
                val apply = take(req.roomPkId, room)
                if (apply != null) notify(apply.from, 700225, mapOf("pk_id" to apply.pkId, "pk_type" to apply.pkType,
                    "pk_duration" to apply.duration, "from_room_info" to room(apply.from, apply), "to_room_info" to room(room, null)))
                KtvRoomPkRefuseResponse.newBuilder().setBase(if (apply != null) ok() else gone())
                    .setApplyCount(applies.count { it.to == room }).build().toByteArray()
            }
            CANCEL -> {
                val room = roomId(KtvRoomPkApplyCancelRequest.parseFrom(payload).roomToken)
                applies.removeAll { it.from == room }
                KtvRoomPkApplyCancelResponse.newBuilder().setBase(ok()).build().toByteArray()
            }
            SCREEN_MUTE -> {
                val req = KtvRoomPkScreenMuteRequest.parseFrom(payload)
                val room = roomId(req.roomToken)
                val pk = running[req.roomPkId]?.takeIf { room == it.apply.from || room == it.apply.to }
                val base = when {
                    pk == null -> gone()
                    !pk.screen -> refused("not a screen PK")
                    role(room, uid) == 0 -> refused("only the room's managers mute the other room")
                    req.op != 1 && req.op != 2 -> refused("no such op")
                    else -> {
                        notify(room, 700241, mapOf("pk_id" to pk.apply.pkId, "op" to req.op, "pk_type" to pk.apply.pkType))
                        ok()
                    }
                }
                KtvRoomPkScreenMuteResponse.newBuilder().setBase(base).build().toByteArray()
            }
            else -> {
                val req = KtvRoomPkGiveUpRequest.parseFrom(payload)
                val pk = running[req.roomPkId]
                if (pk != null) {
                    pk.task.cancel()
                    val room = roomId(req.roomToken)
                    stop(pk, if (room == pk.apply.from) pk.apply.to else pk.apply.from)
                }
                KtvRoomPkGiveUpResponse.newBuilder().setBase(if (pk != null) ok() else gone()).build().toByteArray()
            }
        }
    }

    /** Room [roomId]'s running PK, as its join answer carries it (null: none runs). */
    @Synchronized
    fun status(roomId: Long): KtvRoomPkStatusResponse? = running.values.firstOrNull { roomId == it.apply.from || roomId == it.apply.to }
        ?.let { KtvRoomPkStatusResponse.newBuilder().setBase(ok()).setPkId(it.apply.pkId).setPkType(it.apply.pkType).setPkStatus(2)
            .setFromRoomInfo(KtvRoomPkRoomInfo.newBuilder().setRoomId(it.apply.from).setOpUser(CommonUserInfo.newBuilder()
                .setUid(it.apply.uid).setNick(it.apply.nick))).setToRoomInfo(KtvRoomPkRoomInfo.newBuilder().setRoomId(it.apply.to))
            .setCurrentTime(now()).setStartTime(it.startTime).setStopTime(it.stopTime).build() }

    fun close() = timer.cancel()

    private fun take(pkId: String, toRoom: Long): Apply? =
        applies.firstOrNull { it.pkId == pkId && it.to == toRoom }?.also { applies.remove(it) }

    private fun start(apply: Apply) {
        val start = now()
        val task = object : TimerTask() {
            override fun run() {
                synchronized(this@RoomPks) { running[apply.pkId]?.let { stop(it, 0L) } }
            }
        }
        val pk = Pk(apply, start, start + apply.duration, task, roomMode(apply.from) == 1 && roomMode(apply.to) == 1)
        running[apply.pkId] = pk
        val body = mutableMapOf<String, Any>("pk_id" to apply.pkId, "pk_type" to apply.pkType, "pk_duration" to apply.duration,
            "from_room_info" to room(apply.from, apply), "to_room_info" to room(apply.to, null),
            "start_time" to pk.startTime, "stop_time" to pk.stopTime)
        if (pk.screen) body["screen_pk_status"] = mapOf("is_screen_pk" to true, "other_mute" to false)
        notify(apply.from, 700222, body)
        notify(apply.to, 700222, body)
        timer.schedule(task, apply.duration * 1000L)
    }

    /** The PK ends: no gifts reach this gateway, so both sides have no stars and the winner is [winRoomId] (0: a draw). */
    private fun stop(pk: Pk, winRoomId: Long) {
        running.remove(pk.apply.pkId)
        val body = mapOf("pk_id" to pk.apply.pkId, "pk_type" to pk.apply.pkType, "pk_duration" to pk.apply.duration,
            "start_time" to pk.startTime, "stop_time" to now(), "from_starlight" to 0, "to_starlight" to 0,
            "win_room_id" to winRoomId)
        notify(pk.apply.from, 700223, body)
        notify(pk.apply.to, 700223, body)
    }

    private fun room(id: Long, inviter: Apply?): Map<String, Any> =
        if (inviter == null) mapOf("room_id" to id)
        else mapOf("room_id" to id, "op_user" to mapOf("uid" to inviter.uid, "nickName" to inviter.nick))

    private fun notify(roomId: Long, type: Int, body: Map<String, Any>) =
        notifyRoom("room-$roomId", type, Gson().toJson(body).toByteArray())

    private fun roomId(token: String) = token.removePrefix("room-").toLongOrNull() ?: 0L

    private fun now() = System.currentTimeMillis() / 1000L

    private fun ok(): BaseResponse = BaseResponse.newBuilder().setCode(0).setMsg("ok").build()

    private fun gone(): BaseResponse = BaseResponse.newBuilder().setCode(404).setMsg("no such PK invite or PK").build()

    private fun refused(why: String): BaseResponse = BaseResponse.newBuilder().setCode(403).setMsg(why).build()

    companion object {
        const val APPLY = 33554720
        const val CANCEL = 33554721
        const val APPLY_LIST = 33554722
        const val ACCEPT = 33554723
        const val REFUSE = 33554724
        const val GIVE_UP = 33554725
        const val SCREEN_MUTE = 33554730

        /** How long an invite waits for its answer, in seconds. */
        const val ANSWER_TIME = 60L
    }
}
