/*
 * Stands in for the socket gateway's magic stage (the app's gateway can't be had): the part of the gateway replacement
 * (GatewayServer) that keeps the stage of each magic stage room, by room token (a run or test names the room: [open]).
 * The stage is a chorus room: its pages send the chorus room's requests, and the stage's song list, top and delete.
 * An added song joins the stage's list under a new singing id (the join notify). While no song is sung, the list's
 * first song has its turn: the stage is readying (step 103) and its singer is asked to confirm it. The singer's confirm
 * starts it (step 101, the start notify: the song, its lead singer, its singing id, its length); the singer's cancel
 * takes it off (the leave notify). A sung song ends after its length (the calculation notify: each singer reports a
 * score), or when its lead singer stops it (the stop notify). The lead singer's report is the song's result (step 102,
 * the result notify: its score and singers); the next song has its turn [resultMillis] later. A member may join or leave
 * the sung song's chorus. Each step is pushed to the room ([push]) as the JSON the app reads (MagicStageSingViewModel.
 * NOTIFIES): their numbers and keys are guesses, as are the stage list's message numbers.
 */
package server

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KTVChorusGameReportRequest
import com.lorrenia.quasato.online.proto.KTVChorusGameReportResponse
import com.lorrenia.quasato.online.proto.KTVChorusJoinResponse
import com.lorrenia.quasato.online.proto.KTVChorusLeaveResponse
import com.lorrenia.quasato.online.proto.KTVChorusRoundStopResponse
import com.lorrenia.quasato.online.proto.KTVChorusSongAddRequest
import com.lorrenia.quasato.online.proto.KTVChorusSongAddResponse
import com.lorrenia.quasato.online.proto.KTVChorusSongCancelRequest
import com.lorrenia.quasato.online.proto.KTVChorusSongCancelResponse
import com.lorrenia.quasato.online.proto.KTVChorusSongConfirmRequest
import com.lorrenia.quasato.online.proto.KTVChorusSongConfirmResponse
import com.lorrenia.quasato.online.proto.KTVMagicStageSongListRequest
import com.lorrenia.quasato.online.proto.KTVMagicStageSongListResponse
import com.lorrenia.quasato.online.proto.KTVMagicStageSongOperateRequest
import com.lorrenia.quasato.online.proto.KTVMagicStageSongOperateResponse
import com.lorrenia.quasato.online.proto.Song
import com.lorrenia.quasato.online.proto.UserInfo
import java.util.Timer
import java.util.TimerTask

class MagicStageRooms(private val push: (roomToken: String, type: Int, payload: ByteArray) -> Unit) {

    private class Stage {
        val songs = mutableListOf<Song>()
        var step = 0
        val chorus = LinkedHashSet<Long>()
        var end: TimerTask? = null
    }

    /** How long the song's result shows before the next song's turn (a guess: no file names it). */
    var resultMillis = 5_000L
    private val timer = Timer(true)
    private val stages = HashMap<String, Stage>()
    private var nextSingId = 0L

    /** Room [roomId] is a magic stage room: its chorus room requests are the stage's. */
    @Synchronized
    fun open(roomId: Long) {
        stages.getOrPut("room-$roomId") { Stage() }
    }

    /** A stage request: one of its types, for a magic stage room (each request's room token is its field 2). */
    @Synchronized
    fun serves(messageType: Int, payload: ByteArray) = messageType in TYPES &&
        KTVMagicStageSongListRequest.parseFrom(payload).roomToken in stages

    /** The reply to a stage request of [uid]. */
    @Synchronized
    fun handle(uid: Long, messageType: Int, payload: ByteArray): ByteArray? {
        val token = KTVMagicStageSongListRequest.parseFrom(payload).roomToken
        val stage = stages.getValue(token)
        val first = stage.songs.firstOrNull()
        return when (messageType) {
            ADD -> {
                val song = KTVChorusSongAddRequest.parseFrom(payload).song
                stage.songs.add(song.toBuilder().setSongId(song.id).setId(++nextSingId).setUserId(uid)
                    .setUser(UserInfo.newBuilder().setUid(uid)).build())
                push(token, JOIN_NOTIFY, "{\"user_id\":$uid,\"song_id\":\"${song.id}\",\"user_info\":{\"uid\":$uid}}".toByteArray())
                if (stage.step == 0) turn(token, stage)
                KTVChorusSongAddResponse.newBuilder().setBase(ok()).build().toByteArray()
            }
            LIST -> KTVMagicStageSongListResponse.newBuilder().setBase(ok()).addAllSong(stage.songs).build().toByteArray()
            TOP, DELETE -> {
                val singId = KTVMagicStageSongOperateRequest.parseFrom(payload).singId
                val index = stage.songs.indexOfFirst { it.id == singId }
                val base = if (index < 1) fail(404, "no such waiting song") else ok().also {
                    val song = stage.songs.removeAt(index)
                    if (messageType == TOP) stage.songs.add(1, song)
                    else push(token, LEAVE_NOTIFY, "{\"user_id\":${song.userId}}".toByteArray())
                }
                KTVMagicStageSongOperateResponse.newBuilder().setBase(base).build().toByteArray()
            }
            CONFIRM -> {
                val singId = KTVChorusSongConfirmRequest.parseFrom(payload).singId
                val base = if (stage.step != READYING || first?.id != singId || first.userId != uid) {
                    fail(404, "not this user's turn")
                } else ok().also {
                    stage.step = SINGING
                    push(token, STATUS, status(SINGING))
                    push(token, START, ("{\"song_id\":\"${first.songId}\",\"lead_uid\":$uid,\"sing_id\":${first.id}," +
                        "\"song_name\":\"${first.title}\",\"song_duration\":${first.duration}," +
                        "\"lead_user_info\":{\"uid\":$uid}}").toByteArray())
                    stage.end = later(first.duration) {
                        stage.step = CALCULATING
                        push(token, CALCULATION, "{}".toByteArray())
                    }
                }
                KTVChorusSongConfirmResponse.newBuilder().setBase(base).build().toByteArray()
            }
            CANCEL -> {
                val singId = KTVChorusSongCancelRequest.parseFrom(payload).singId
                val base = if (stage.step != READYING || first?.id != singId) fail(404, "no such turn") else ok().also {
                    stage.songs.removeAt(0)
                    push(token, LEAVE_NOTIFY, "{\"user_id\":${first.userId}}".toByteArray())
                    turn(token, stage)
                }
                KTVChorusSongCancelResponse.newBuilder().setBase(base).build().toByteArray()
            }
            STOP -> {
                val base = if (stage.step != SINGING || first?.userId != uid) fail(404, "no song of this user is sung")
                else ok().also {
                    stage.end?.cancel()
                    push(token, STOP_NOTIFY, "{}".toByteArray())
                    next(token, stage)
                }
                KTVChorusRoundStopResponse.newBuilder().setBase(base).build().toByteArray()
            }
            JOIN -> {
                val base = if (stage.step != SINGING || first == null) fail(404, "no song is sung") else ok().also {
                    stage.chorus.add(uid)
                    push(token, JOIN_NOTIFY, "{\"user_id\":$uid,\"song_id\":\"${first.songId}\",\"user_info\":{\"uid\":$uid}}"
                        .toByteArray())
                }
                KTVChorusJoinResponse.newBuilder().setBase(base).build().toByteArray()
            }
            LEAVE -> {
                val base = if (!stage.chorus.remove(uid)) fail(404, "not in the chorus") else ok().also {
                    push(token, LEAVE_NOTIFY, "{\"user_id\":$uid}".toByteArray())
                }
                KTVChorusLeaveResponse.newBuilder().setBase(base).build().toByteArray()
            }
            REPORT -> {
                val req = KTVChorusGameReportRequest.parseFrom(payload)
                if (stage.step == CALCULATING && first?.userId == uid) {
                    stage.step = RESULT
                    push(token, RESULT_NOTIFY, ("{\"song_name\":\"${first.title}\",\"song_score\":${req.songScore}," +
                        "\"song_level\":\"${req.songLevel}\",\"leader_user_info\":{\"uid\":$uid},\"chorus_user_info\":[" +
                        stage.chorus.joinToString(",") { "{\"uid\":$it}" } + "]}").toByteArray())
                    push(token, STATUS, status(RESULT))
                    later(resultMillis) { next(token, stage) }
                }
                KTVChorusGameReportResponse.newBuilder().setBase(ok()).build().toByteArray()
            }
            else -> null
        }
    }

    fun close() = timer.cancel()

    /** The sung song is done: it leaves the list, and the next song has its turn. */
    private fun next(token: String, stage: Stage) {
        stage.songs.removeAt(0)
        stage.chorus.clear()
        turn(token, stage)
    }

    /** The list's first song has its turn (readying), its singer asked to confirm it; with none the stage is idle. */
    private fun turn(token: String, stage: Stage) {
        val song = stage.songs.firstOrNull()
        stage.step = if (song == null) 0 else READYING
        push(token, STATUS, if (song == null) "{\"room_status\":0,\"game_status\":0}".toByteArray() else status(READYING))
        song ?: return
        push(token, CONFIRM_NOTIFY, "{\"user_id\":${song.userId},\"sing_id\":${song.id},\"song_name\":\"${song.title}\"}"
            .toByteArray())
    }

    private fun later(millis: Long, action: () -> Unit): TimerTask = object : TimerTask() {
        override fun run() = synchronized(this@MagicStageRooms) { action() }
    }.also { timer.schedule(it, millis) }

    private fun status(step: Int) = "{\"room_status\":1,\"game_status\":$step}".toByteArray()

    private fun ok(): BaseResponse = BaseResponse.newBuilder().setCode(0).setMsg("ok").build()

    private fun fail(code: Int, msg: String): BaseResponse = BaseResponse.newBuilder().setCode(code).setMsg(msg).build()

    private companion object {
        const val STOP = 33555281
        const val JOIN = 33555283
        const val LEAVE = 33555284
        const val ADD = 33555285
        const val REPORT = 33555289
        const val CONFIRM = 33555296
        const val CANCEL = 33555297
        const val LIST = 33555300
        const val TOP = 33555301
        const val DELETE = 33555302
        val TYPES = setOf(STOP, JOIN, LEAVE, ADD, REPORT, CONFIRM, CANCEL, LIST, TOP, DELETE)
        const val STATUS = 900440
        const val START = 900441
        const val JOIN_NOTIFY = 900442
        const val LEAVE_NOTIFY = 900443
        const val CONFIRM_NOTIFY = 900444
        const val STOP_NOTIFY = 900445
        const val CALCULATION = 900446
        const val RESULT_NOTIFY = 900447
        const val SINGING = 101
        const val RESULT = 102
        const val READYING = 103
        const val CALCULATING = 104
    }
}
