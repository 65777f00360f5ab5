/*
 * Stands in for the socket gateway's grab-mic game (the app's gateway can't be had): the part of the gateway replacement
 * (GatewayServer) that keeps each room's game, by room token. A start opens the game (room status 1) at its first
 * round's count-down (game status 106), under a new game id; the first member who grabs the round's mic with that game
 * id holds it (105, the grab shown: the round's singer); another grab of the round is refused. A stop closes the game
 * (room status 2). A remind is taken. The status request answers from the game.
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

class GrabMicRooms {

    private class Game {
        var gameId = ""
        var roomStatus = 0
        var gameStatus = -1
        var round = 0
        var singer = 0L
        var actionTime = 0L
    }

    private val games = HashMap<String, Game>()
    private var nextGameId = 0

    fun serves(messageType: Int) = messageType in setOf(START, ROB, STOP, STATUS, REMIND)

    /** The reply to a grab-mic request of [uid]. */
    fun handle(uid: Long, messageType: Int, payload: ByteArray): ByteArray? = when (messageType) {
        START -> {
            val game = game(KTVGrabMicGameStartRequest.parseFrom(payload).roomToken)
            val base = if (game.roomStatus == PLAY) fail(409, "the game is on") else ok().also {
                game.gameId = "grab-${++nextGameId}"
                game.roomStatus = PLAY
                game.round = 1
                game.singer = 0L
                step(game, START_COUNTDOWN)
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
                }
            }
            KTVGrabMicGameRobResponse.newBuilder().setBase(base).build().toByteArray()
        }
        STOP -> {
            val game = game(KTVGrabMicGameStopRequest.parseFrom(payload).roomToken)
            game.roomStatus = STOPPED
            game.singer = 0L
            step(game, -1)
            KTVGrabMicGameStopResponse.newBuilder().setBase(ok()).build().toByteArray()
        }
        STATUS -> {
            val game = game(KTVGrabMicGetStatusRequest.parseFrom(payload).roomToken)
            val round = KTVGrabMicRoundInfo.newBuilder().setRound(game.round).setUserId(game.singer)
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

    private fun game(roomToken: String) = games.getOrPut(roomToken) { Game() }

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
    }
}
