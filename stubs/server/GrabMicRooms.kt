/*
 * Stands in for the socket gateway's grab-mic game (the app's gateway can't be had): the part of the gateway replacement
 * (GatewayServer) that keeps each room's game, by room token. A start opens the game (room status 1) at its first
 * round's count-down (game status 106), under a new game id, and after [countdownMillis] at the round's guide (101: the
 * grab opens); the first member who grabs the round's mic with that game id holds it (105, the grab shown: the round's singer, who sings after the grab's show time, [showMillis]: 102); another
 * grab of the round is refused. A stop closes the game (room status 2). A remind is taken. The status request answers
 * from the game. The round's result is the game's own:
 * the singer who holds the mic for the round's sing time ([singMillis]) sang it (104, result 1); a round nobody grabs
 * within its grab time ([grabMillis]) has no singer (104, result 0). Each step is pushed to the room's members
 * ([notifyRoom], by room token) as the game's notify, its bean's JSON, of the type KtvRoomServer reads.
 */
package server

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KTVGrabMicGameRobRequest
import com.lorrenia.quasato.online.proto.KTVGrabMicGameRobResponse
import com.lorrenia.quasato.online.proto.KTVGrabMicGameStartRequest
import com.lorrenia.quasato.online.proto.KTVGrabMicGameStartResponse
import com.lorrenia.quasato.online.proto.KTVGrabMicGameStopRequest
import com.lorrenia.quasato.online.proto.KTVGrabMicGameStopResponse
import com.lorrenia.quasato.online.proto.KTVGrabMicGetStatusRequest
import com.lorrenia.quasato.online.proto.KTVGrabMicGetStatusResponse
import com.lorrenia.quasato.online.proto.KTVGrabMicRoundInfo
import com.lorrenia.quasato.online.proto.KTVReminderToStartRequest
import com.lorrenia.quasato.online.proto.KTVReminderToStartResponse
import com.lorrenia.quasato.online.proto.UserInfo
import com.google.gson.Gson
import java.util.Timer
import java.util.TimerTask

class GrabMicRooms(private val notifyRoom: (String, Int, ByteArray) -> Unit) {

    private class Game {
        var gameId = ""
        var roomStatus = 0
        var gameStatus = -1
        var round = 0
        var singer = 0L
        var actionTime = 0L
        var result = 0
    }

    /** The round's count-down, its grab time, the grab's show time and the sing time (guesses: no file names them). */
    var countdownMillis = 3_000L
    var grabMillis = 10_000L
    var showMillis = 2_000L
    var singMillis = 30_000L
    private val timer = Timer(true)

    private val games = HashMap<String, Game>()
    private var nextGameId = 0

    fun serves(messageType: Int) = messageType in setOf(START, ROB, STOP, STATUS, REMIND)

    /** The reply to a grab-mic request of [uid]. */
    @Synchronized
    fun handle(uid: Long, messageType: Int, payload: ByteArray): ByteArray? = when (messageType) {
        START -> {
            val game = game(KTVGrabMicGameStartRequest.parseFrom(payload).roomToken)
            val base = if (game.roomStatus == PLAY) fail(409, "the game is on") else ok().also {
                game.gameId = "grab-${++nextGameId}"
                game.roomStatus = PLAY
                game.round = 1
                game.singer = 0L
                step(game, START_COUNTDOWN)
                tell(game, START_NOTIFY)
                later(game, countdownMillis) {
                    if (it.singer == 0L) {
                        step(it, PLAY_GUIDE)
                        tell(it, GUIDE_NOTIFY, "not_rob_time" to 0, "rob_time" to grabMillis / 1000)
                    }
                }
                later(game, grabMillis) { if (it.singer == 0L) result(it, NOBODY) }
            }
            KTVGrabMicGameStartResponse.newBuilder().setBase(base).build().toByteArray()
        }
        ROB -> {
            val req = KTVGrabMicGameRobRequest.parseFrom(payload)
            val game = game(req.roomToken)
            val base = when {
                game.roomStatus != PLAY || req.gameId != game.gameId -> fail(404, "no such game")
                game.singer != 0L -> fail(409, "the mic is taken")
                else -> ok().also {
                    game.singer = uid
                    step(game, ROB_SHOW)
                    later(game, showMillis) {
                        step(it, PLAY_SINGING)
                        tell(it, SINGING_NOTIFY, "user_info" to mapOf("uid" to uid))
                        later(it, singMillis) { sung -> result(sung, SUCCESS) }
                    }
                }
            }
            KTVGrabMicGameRobResponse.newBuilder().setBase(base).build().toByteArray()
        }
        STOP -> {
            val game = game(KTVGrabMicGameStopRequest.parseFrom(payload).roomToken)
            game.roomStatus = STOPPED
            game.singer = 0L
            step(game, -1)
            tell(game, STOP_NOTIFY)
            KTVGrabMicGameStopResponse.newBuilder().setBase(ok()).build().toByteArray()
        }
        STATUS -> {
            val game = game(KTVGrabMicGetStatusRequest.parseFrom(payload).roomToken)
            val round = KTVGrabMicRoundInfo.newBuilder().setRound(game.round).setUserId(game.singer).setRoundResult(game.result)
                .setSystemTime(System.currentTimeMillis() / 1000).setActionTime(game.actionTime)
            if (game.singer != 0L) round.setCurSingUserInfo(UserInfo.newBuilder().setUid(game.singer))
            KTVGrabMicGetStatusResponse.newBuilder().setBase(ok()).setGameId(game.gameId).setRoomStatus(game.roomStatus)
                .setGameStatus(game.gameStatus).setRoundInfo(round).build().toByteArray()
        }
        REMIND -> {
            KTVReminderToStartRequest.parseFrom(payload)
            KTVReminderToStartResponse.newBuilder().setBase(ok()).build().toByteArray()
        }
        else -> null
    }

    fun close() = timer.cancel()

    private fun game(roomToken: String) = games.getOrPut(roomToken) { Game() }

    /** Runs [step] on the game after [millis], if its round is still the one now on. */
    private fun later(game: Game, millis: Long, step: (Game) -> Unit) {
        val gameId = game.gameId
        val round = game.round
        timer.schedule(object : TimerTask() {
            override fun run() = synchronized(this@GrabMicRooms) {
                if (game.gameId == gameId && game.round == round && game.roomStatus == PLAY) step(game)
            }
        }, millis)
    }

    private fun result(game: Game, result: Int) {
        game.result = result
        step(game, PLAY_RESULT)
        tell(game, RESULT_NOTIFY, "sing_status" to result, "sing_user_id" to game.singer, "user_info" to mapOf("uid" to game.singer))
    }

    private fun tell(game: Game, type: Int, vararg fields: Pair<String, Any>) {
        val token = games.entries.first { it.value === game }.key
        val body = mapOf("game_id" to game.gameId, "room_status" to game.roomStatus, "game_status" to game.gameStatus,
            "timestamp" to game.actionTime, "round" to game.round) + fields
        notifyRoom(token, type, Gson().toJson(body).toByteArray())
    }

    private fun step(game: Game, gameStatus: Int) {
        game.gameStatus = gameStatus
        game.actionTime = System.currentTimeMillis() / 1000
    }

    private fun ok(): BaseResponse = BaseResponse.newBuilder().setCode(0).setMsg("ok").build()

    private fun fail(code: Int, msg: String): BaseResponse = BaseResponse.newBuilder().setCode(code).setMsg(msg).build()

    companion object {
        const val START = 0x02000341
        const val ROB = 0x02000342
        const val STOP = 0x02000345
        const val STATUS = 0x02000346
        const val REMIND = 0x02000347
        private const val PLAY = 1
        private const val STOPPED = 2
        private const val ROB_SHOW = 105
        private const val START_COUNTDOWN = 106
        private const val PLAY_GUIDE = 101
        private const val PLAY_RESULT = 104
        private const val PLAY_SINGING = 102
        private const val NOBODY = 0
        private const val SUCCESS = 1
        /** The notify types KtvRoomServer reads (GRAB_MIC_NOTIFIES): start, guide, singing, round result, game stop. */
        const val START_NOTIFY = 900450
        const val GUIDE_NOTIFY = 900451
        const val SINGING_NOTIFY = 900452
        const val RESULT_NOTIFY = 900454
        const val STOP_NOTIFY = 900457
    }
}
