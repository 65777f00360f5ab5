/*
 * Stands in for the socket gateway's room seats (the app's gateway can't be had): the part of the gateway replacement
 * (GatewayServer) that keeps each room's seats, by room token. A room has the seats a run or test gives it (layout),
 * else the app's party room seats (SeatItem.SEAT_IDS: the host's seat 100, 101-104 and 201-204), all free. The seat
 * list request answers them; a join takes the seat asked for (or, asked for SeatItem.SEAT_ID_AUTO, 666, the first free
 * one that isn't the host's) for the user who asks, unless it is taken (refused as 102301, the seat refusal that the
 * seat pages tell a member or a manager in their own words) or the user sits already; a leave frees the user's seat. A join or leave is told to the room's members as a packet of the room's state sync
 * (33554947, room_seat_change: type 1 sat down, 2 left), which the room's pages read as the seat change (720101).
 * A game room's game seats are the ones a run or test lays out (layoutGame), listed with its seats: a game seat join takes
 * the seat asked for (or, asked for 999, the first free one) and a quit frees the user's, each told to the room as its
 * state sync's room_ktv_game (its game seats' join or quit), which the game seat page reads by asking the seats again.
 */
package server

import com.google.protobuf.ByteString
import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.GameSeatItem
import com.lorrenia.quasato.online.proto.GameSeatSyncType
import com.lorrenia.quasato.online.proto.IncrSyncPacket
import com.lorrenia.quasato.online.proto.IncrSyncResponse
import com.lorrenia.quasato.online.proto.KTVGetSeatRequest
import com.lorrenia.quasato.online.proto.KTVGetSeatResponse
import com.lorrenia.quasato.online.proto.KTVJoinSeatRequest
import com.lorrenia.quasato.online.proto.KTVJoinSeatResponse
import com.lorrenia.quasato.online.proto.KTVQuitSeatRequest
import com.lorrenia.quasato.online.proto.KTVQuitSeatResponse
import com.lorrenia.quasato.online.proto.RoomGameKtvMsg
import com.lorrenia.quasato.online.proto.RoomSeatChangeMsg
import com.lorrenia.quasato.online.proto.SeatItem
import com.lorrenia.quasato.online.proto.SmGameJoinRequest
import com.lorrenia.quasato.online.proto.SmGameJoinResponse
import com.lorrenia.quasato.online.proto.SmGameQuitRequest
import com.lorrenia.quasato.online.proto.SmGameQuitResponse
import com.lorrenia.quasato.online.proto.UserInfo

class RoomSeats(private val notifyRoom: (roomToken: String, type: Int, payload: ByteArray) -> Unit) {

    private val rooms = HashMap<String, MutableList<SeatItem>>()
    private val games = HashMap<String, MutableList<GameSeatItem>>()
    private var version = 0L

    fun serves(messageType: Int) = messageType in setOf(JOIN, QUIT, GET, GAME_JOIN, GAME_QUIT)

    /**
     * Gives room [roomId] its seats: [ids], the first the host's seat if [hostSeat], and the users already on them
     * ([seated]: seat id to uid).
     */
    @Synchronized
    fun layout(roomId: Long, ids: List<Int>, hostSeat: Boolean = true, seated: Map<Int, Long> = emptyMap()) {
        rooms["room-$roomId"] = ids.mapIndexed { i, id ->
            seated[id]?.let { user(id, it, hostSeat && i == 0) } ?: SeatItem.newBuilder().setSeatId(id).setIsSeatHost(hostSeat && i == 0).build()
        }.toMutableList()
    }

    /** Gives game room [roomId] its game seats: [ids], and the users already on them ([seated]: seat id to user). */
    @Synchronized
    fun layoutGame(roomId: Long, ids: List<Int>, seated: Map<Int, UserInfo> = emptyMap()) {
        games["room-$roomId"] = ids.map { GameSeatItem.newBuilder().setSeatId(it).apply { seated[it]?.let(::setUser) }.build() }.toMutableList()
    }

    /** The reply to user [uid]'s seat request. */
    @Synchronized
    fun handle(uid: Long, messageType: Int, payload: ByteArray): ByteArray = when (messageType) {
        GET -> KTVGetSeatRequest.parseFrom(payload).ktvToken.let {
            KTVGetSeatResponse.newBuilder().setBase(ok()).addAllItems(seats(it)).addAllGameItems(games[it].orEmpty()).build().toByteArray()
        }
        GAME_JOIN -> {
            val req = SmGameJoinRequest.parseFrom(payload)
            val seats = games[req.roomToken] ?: mutableListOf()
            val index = seats.indexOfFirst { (req.seatId == 999 || it.seatId == req.seatId) && !it.hasUser() }
            val res = SmGameJoinResponse.newBuilder()
            if (index < 0 || seats.any { it.user.uid == uid }) res.setBase(refused("no free game seat")) else {
                seats[index] = GameSeatItem.newBuilder().setSeatId(seats[index].seatId).setUser(UserInfo.newBuilder().setUid(uid)).build()
                tellGame(req.roomToken, GameSeatSyncType.GAME_JOIN_SEAT)
                res.setBase(ok()).setGameItem(seats[index])
            }
            res.build().toByteArray()
        }
        GAME_QUIT -> {
            val req = SmGameQuitRequest.parseFrom(payload)
            val seats = games[req.roomToken].orEmpty()
            val index = seats.indexOfFirst { it.seatId == req.seatId && it.user.uid == uid }
            val base = if (index < 0) refused("not on the game seat") else {
                games.getValue(req.roomToken)[index] = GameSeatItem.newBuilder().setSeatId(req.seatId).build()
                tellGame(req.roomToken, GameSeatSyncType.GAME_QUIT_SEAT)
                ok()
            }
            SmGameQuitResponse.newBuilder().setBase(base).build().toByteArray()
        }
        JOIN -> {
            val req = KTVJoinSeatRequest.parseFrom(payload)
            val seats = seats(req.ktvToken)
            val index = seats.indexOfFirst { if (req.seatId != AUTO) it.seatId == req.seatId else !it.isSeatHost && it.userId == 0L }
            val res = KTVJoinSeatResponse.newBuilder()
            when {
                seats.any { it.userId == uid } -> res.setBase(refused("already on a seat"))
                index < 0 || seats[index].userId != 0L -> res.setBase(refused("the seat is taken", 102301))
                else -> {
                    seats[index] = user(seats[index].seatId, uid, seats[index].isSeatHost)
                    tell(req.ktvToken, 1, seats[index].seatId, uid)
                    res.setBase(ok()).setSeatId(seats[index].seatId)
                }
            }
            res.build().toByteArray()
        }
        else -> {
            val req = KTVQuitSeatRequest.parseFrom(payload)
            val seats = seats(req.ktvToken)
            val index = seats.indexOfFirst { it.userId == uid }
            val base = if (index < 0) refused("not on a seat") else {
                seats[index] = SeatItem.newBuilder().setSeatId(seats[index].seatId).setIsSeatHost(seats[index].isSeatHost).build()
                tell(req.ktvToken, 2, seats[index].seatId, uid)
                ok()
            }
            KTVQuitSeatResponse.newBuilder().setBase(base).build().toByteArray()
        }
    }

    private fun seats(token: String) = rooms.getOrPut(token) {
        (listOf(100) + (101..104) + (201..204)).map { SeatItem.newBuilder().setSeatId(it).setIsSeatHost(it == 100).build() }
            .toMutableList()
    }

    private fun user(seatId: Int, uid: Long, host: Boolean = false): SeatItem = SeatItem.newBuilder().setSeatId(seatId)
        .setIsSeatHost(host).setUserId(uid).setUser(UserInfo.newBuilder().setUid(uid)).build()

    private fun tell(token: String, type: Int, seatId: Int, uid: Long) = sync(token, "room_seat_change",
        RoomSeatChangeMsg.newBuilder().setType(type).setSeatId(seatId).setOpUid(uid).setTargetUid(uid).build().toByteString())

    private fun tellGame(token: String, type: GameSeatSyncType) =
        sync(token, "room_ktv_game", RoomGameKtvMsg.newBuilder().setType(type).build().toByteString())

    /** Tells the room of [token] a packet of its state sync: [packetType] with [data], under the next version. */
    private fun sync(token: String, packetType: String, data: ByteString) = notifyRoom(token, SYNC, IncrSyncResponse.newBuilder()
        .setBase(ok()).addPacket(IncrSyncPacket.newBuilder().setType(packetType).setVersion(++version).setData(data)).build().toByteArray())

    private fun ok() = BaseResponse.newBuilder().setCode(0).setMsg("ok").build()

    private fun refused(msg: String, code: Int = 409) = BaseResponse.newBuilder().setCode(code).setMsg(msg).build()

    companion object {
        const val JOIN = 33555201
        const val QUIT = 33555202
        const val GET = 33555203
        const val SYNC = 33554947
        const val AUTO = 666
        const val GAME_JOIN = 33556228
        const val GAME_QUIT = 33556229
    }
}
