// Stand-in for the app's socket gateway server (its servers can't be had): a small gateway on this
// machine, speaking the socket client's framing (gateway.GatewayFrame). It keeps every request it
// is sent and answers from what it holds: a login gets a gateway token; a room's join gets the room's
// token (the same for all its members); a room's members are the clients that have joined it or sent
// a request with its room token; the song queue (join, get, quit, and the
// status its singer sends) is kept per room; a room message is acknowledged and pushed as a notify
// to the room's other members (or to the one user it names). A run or test may give the reply for any other message type
// (answer) and push notifies of its own (notify), or drop a user's connections (drop); a request of a type with neither is kept and
// answered with an error saying that this gateway does not serve it. A room's join answer carries the roles a run or test
// gave its members (role); its part RoomPks keeps the PK invites and PKs between rooms (a join answer carries the room's running PK).
// A game room's join answer carries the game a run or test gave the room (game), and a room's join answer the room's
// mode and sub mode a run or test gave it (mode; none given: 0, 0), unless a run or test gave the join its reply (a refusal).
// Its part ChorusRooms keeps each room's chorus songs and their turns.
// Its part MagicStageRooms keeps the stage of each magic stage room a run or test names (magicStage.open).
// Its part WatchVideoRooms spreads a watch-video room's host's video operation to the room as its video notify.
// Its part RoomSeats keeps each room's seats: the list, a join and a leave, told to the room as its seat change (and a game room's game seats).
package server

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.GameRoomStatus
import com.lorrenia.quasato.online.proto.KTVGetQueueRequest
import com.lorrenia.quasato.online.proto.KTVGetQueueResponse
import com.lorrenia.quasato.online.proto.KTVHeartBeatRequest
import com.lorrenia.quasato.online.proto.KTVHeartBeatResponse
import com.lorrenia.quasato.online.proto.KTVJoinQueueRequest
import com.lorrenia.quasato.online.proto.KTVJoinQueueResponse
import com.lorrenia.quasato.online.proto.KTVJoinRoomRequest
import com.lorrenia.quasato.online.proto.KTVJoinRoomResponse
import com.lorrenia.quasato.online.proto.KTVQuitQueueRequest
import com.lorrenia.quasato.online.proto.KTVQuitQueueResponse
import com.lorrenia.quasato.online.proto.KTVUpdateSingerStatusRequest
import com.lorrenia.quasato.online.proto.KTVUpdateSingerStatusResponse
import com.lorrenia.quasato.online.proto.QueueItem
import com.lorrenia.quasato.online.proto.RoomRoles
import com.lorrenia.quasato.online.proto.SendRoomMessageRequest
import com.lorrenia.quasato.online.proto.Singer
import com.lorrenia.quasato.online.proto.UserInfo
import gateway.GatewayFrame
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.Closeable
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.IOException
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.CopyOnWriteArrayList

class GatewayServer(port: Int = 0) : Closeable {

    /** A request as it was sent: who sent it, its message type and its bytes. */
    class Received(val uid: Long, val messageType: Int, val payload: ByteArray)

    private val serverSocket = ServerSocket(port, 50, InetAddress.getLoopbackAddress())
    private val sessions = CopyOnWriteArrayList<Session>()
    private val queues = HashMap<String, MutableList<QueueItem>>()
    /** The singer status each queued song's singer last sent (by singing id; none sent: 0, about to sing). */
    private val statuses = HashMap<Long, Int>()
    private var nextSingingId = 0L
    private var nextToken = 0
    private val given = HashMap<Int, ByteArray>()
    private val multiPlayer = MultiPlayerRooms()
    private val roles = HashMap<Long, MutableMap<Long, Int>>()
    private val games = HashMap<Long, GameRoomStatus>()
    private val modes = HashMap<Long, Pair<Int, Int>>()
    private val pks = RoomPks(::notifyRoom, { synchronized(this) { modes[it]?.first ?: 0 } },
        { roomId, uid -> synchronized(this) { roles[roomId]?.get(uid) ?: 0 } })
    val grabMic = GrabMicRooms(::notifyRoom)
    private val chorus = ChorusRooms(::notifyRoom)
    val magicStage = MagicStageRooms(::notifyRoom)
    private val watchVideo = WatchVideoRooms(::notifyRoom)
    val seats = RoomSeats(::notifyRoom)

    /** Sends a notify to every session in the room of [token]. */
    private fun notifyRoom(token: String, type: Int, payload: ByteArray) {
        sessions.filter { token in it.rooms }.forEach { it.send(GatewayFrame(GatewayFrame.NOTIFY, type, 0, payload)) }
    }

    val host: String get() = serverSocket.inetAddress.hostAddress
    val port: Int get() = serverSocket.localPort

    /** How many clients are connected. */
    val clients: Int get() = sessions.size

    /** Every request this gateway has been sent, in order. */
    val received: MutableList<Received> = CopyOnWriteArrayList()

    fun start(): GatewayServer {
        Thread({
            while (!serverSocket.isClosed) {
                val socket = try {
                    serverSocket.accept()
                } catch (e: IOException) {
                    break
                }
                Session(socket).also { sessions.add(it) }.start()
            }
        }, "gateway-server").apply {
            isDaemon = true
            start()
        }
        return this
    }

    /** The reply to send to every later request of this message type outside the gateway's own, or to a room's join (before any room part's). */
    @Synchronized
    fun answer(messageType: Int, reply: ByteArray) {
        given[messageType] = reply
    }

    /** Gives user [uid] [role] in room [roomId] (1: a manager, 2: its master), for the room's join answers. */
    @Synchronized
    fun role(roomId: Long, uid: Long, role: Int) {
        roles.getOrPut(roomId) { HashMap() }[uid] = role
    }

    /** Gives room [roomId] its game ([status]: the game's name, type and state), for the room's join answers. */
    @Synchronized
    fun game(roomId: Long, status: GameRoomStatus) {
        games[roomId] = status
    }

    /** Gives room [roomId] its mode and sub mode (the room's mode page: 0 KTV, 1 multi-seat; a game's sub mode), for its join answers. */
    @Synchronized
    fun mode(roomId: Long, mode: Int, subMode: Int) {
        modes[roomId] = mode to subMode
    }

    /** Pushes a notify to every logged-in client of the user (0: every client); returns how many got it. */
    fun notify(messageType: Int, payload: ByteArray, toUid: Long = 0L): Int {
        val targets = sessions.filter { it.loggedIn && (toUid == 0L || it.uid == toUid) }
        targets.forEach { it.send(GatewayFrame(GatewayFrame.NOTIFY, messageType, 0, payload)) }
        return targets.size
    }

    /** Drops every connection of user [uid], as a lost network does (its client makes it again); returns how many. */
    fun drop(uid: Long): Int = sessions.filter { it.uid == uid }.onEach { it.close() }.size

    override fun close() {
        serverSocket.close()
        pks.close()
        grabMic.close()
        magicStage.close()
        sessions.forEach { it.close() }
    }

    private inner class Session(private val socket: Socket) {
        var uid = 0L
        var loggedIn = false
        val rooms = HashSet<String>()
        private val out = DataOutputStream(BufferedOutputStream(socket.getOutputStream()))

        fun start() {
            Thread({ serve() }, "gateway-session").apply {
                isDaemon = true
                start()
            }
        }

        private fun serve() {
            try {
                val input = DataInputStream(BufferedInputStream(socket.getInputStream()))
                while (true) {
                    val frame = GatewayFrame.read(input) ?: break
                    when (frame.kind) {
                        GatewayFrame.LOGIN -> login(frame)
                        GatewayFrame.REQUEST -> handle(this, frame)
                    }
                }
            } catch (ignored: IOException) {
            } finally {
                sessions.remove(this)
                close()
            }
        }

        private fun login(frame: GatewayFrame) {
            uid = String(frame.payload).substringBefore('\n').toLongOrNull() ?: 0L
            loggedIn = true
            val token = synchronized(this@GatewayServer) { "gw-$uid-${++nextToken}" }
            send(GatewayFrame(GatewayFrame.LOGIN, 0, 0, token.toByteArray()))
        }

        fun send(frame: GatewayFrame) {
            try {
                frame.write(out)
            } catch (ignored: IOException) {
            }
        }

        fun close() {
            try {
                socket.close()
            } catch (ignored: IOException) {
            }
        }
    }

    private fun ok(): BaseResponse = BaseResponse.newBuilder().setCode(0).setMsg("ok").build()

    private fun handle(session: Session, frame: GatewayFrame) {
        // kept once the frame is handled: a run that sees it received sees what it changed
        val reply: ByteArray? = try { synchronized(this) {
            when (frame.messageType) {
                JOIN_ROOM -> given[JOIN_ROOM] ?: run {
                    // The room's token is its id's: every member that joins the room gets the same one.
                    val roomId = KTVJoinRoomRequest.parseFrom(frame.payload).roomId
                    val token = "room-$roomId"
                    session.rooms.add(token)
                    KTVJoinRoomResponse.newBuilder().setBase(ok()).setKtvToken(token).addAllRoomRoleList(roles[roomId].orEmpty()
                        .map { RoomRoles.newBuilder().setUid(it.key).setRole(it.value).build() })
                        .apply { games[roomId]?.let { setGameRoomStatus(it) } }
                        .apply { modes[roomId]?.let { setKtvRoomMode(it.first).setKtvSubRoomMode(it.second) } }
                        .apply { pks.status(roomId)?.let { setKtvRoomPkStatus(it) } }.build().toByteArray()
                }
                HEARTBEAT -> {
                    session.rooms.add(KTVHeartBeatRequest.parseFrom(frame.payload).token)
                    KTVHeartBeatResponse.newBuilder().setBase(ok()).build().toByteArray()
                }
                JOIN_QUEUE -> {
                    val req = KTVJoinQueueRequest.parseFrom(frame.payload)
                    session.rooms.add(req.roomToken)
                    val queue = queues.getOrPut(req.roomToken) { mutableListOf() }
                    queue.removeAll { it.uid == session.uid }
                    queue.add(QueueItem.newBuilder().setUid(session.uid).setSongId(req.songId)
                        .setDuration(req.duration).setSongName(req.songName).setSingWay(req.singWay)
                        .setSingingId(++nextSingingId).setSongStartTime(req.songStartTime)
                        .setUser(UserInfo.newBuilder().setUid(session.uid)).build())
                    KTVJoinQueueResponse.newBuilder().setBase(ok()).build().toByteArray()
                }
                GET_QUEUE -> {
                    val req = KTVGetQueueRequest.parseFrom(frame.payload)
                    session.rooms.add(req.roomToken)
                    val queue = queues[req.roomToken].orEmpty()
                    val res = KTVGetQueueResponse.newBuilder().setBase(ok())
                    if (!req.justSinger) res.addAllItems(queue)
                    queue.firstOrNull()?.let {
                        res.setSinger(Singer.newBuilder().setUid(it.uid).setSingingId(it.singingId)
                            .setSongId(it.songId).setSongName(it.songName).setDuration(it.duration).setUser(it.user)
                            .setStatus(statuses[it.singingId] ?: 0).setIsChorus(it.isChorus).setExtra(it.extra))
                    }
                    res.build().toByteArray()
                }
                QUIT_QUEUE -> {
                    val req = KTVQuitQueueRequest.parseFrom(frame.payload)
                    val removed = queues[req.roomToken]?.removeAll { it.uid == session.uid } ?: false
                    val base = if (removed) ok() else BaseResponse.newBuilder().setCode(404).setMsg("not in the queue").build()
                    KTVQuitQueueResponse.newBuilder().setBase(base).build().toByteArray()
                }
                UPDATE_SINGER_STATUS -> {
                    // A sung song's status: singing (with the chorus partner picked, if any) is kept for the queue's
                    // singer; finished or given up (2, 3) takes the song out of the queue.
                    val req = KTVUpdateSingerStatusRequest.parseFrom(frame.payload)
                    val queue = queues[req.roomToken]
                    val index = queue?.indexOfFirst { it.singingId == req.singingId } ?: -1
                    val base = if (queue == null || index < 0) {
                        BaseResponse.newBuilder().setCode(404).setMsg("no such song in the queue").build()
                    } else {
                        if (req.status >= 2) {
                            queue.removeAt(index)
                            statuses.remove(req.singingId)
                        } else {
                            statuses[req.singingId] = req.status
                            if (req.chorusUid != 0L) {
                                queue[index] = queue[index].toBuilder().setIsChorus(true)
                                    .setExtra("{\"chorus_uid\":${req.chorusUid}}").build()
                            }
                        }
                        ok()
                    }
                    KTVUpdateSingerStatusResponse.newBuilder().setBase(base).build().toByteArray()
                }
                ROOM_MESSAGE -> {
                    val req = SendRoomMessageRequest.parseFrom(frame.payload)
                    session.rooms.add(req.roomToken)
                    sessions.filter {
                        it !== session && req.roomToken in it.rooms && (req.toUid == 0L || it.uid == req.toUid)
                    }.forEach { it.send(GatewayFrame(GatewayFrame.NOTIFY, ROOM_MESSAGE, 0, frame.payload)) }
                    KTVHeartBeatResponse.newBuilder().setBase(ok()).build().toByteArray()
                }
                else -> if (frame.messageType in given) {
                    given[frame.messageType]
                } else if (multiPlayer.serves(frame.messageType)) {
                    multiPlayer.handle(session.uid, frame.messageType, frame.payload)
                } else if (pks.serves(frame.messageType)) {
                    pks.handle(session.uid, frame.messageType, frame.payload)
                } else if (grabMic.serves(frame.messageType)) {
                    grabMic.handle(session.uid, frame.messageType, frame.payload)
                } else if (magicStage.serves(frame.messageType, frame.payload)) {
                    magicStage.handle(session.uid, frame.messageType, frame.payload)
                } else if (chorus.serves(frame.messageType)) {
                    chorus.handle(session.uid, frame.messageType, frame.payload)
                } else if (watchVideo.serves(frame.messageType)) {
                    watchVideo.handle(session.uid, frame.messageType, frame.payload)
                } else if (seats.serves(frame.messageType)) {
                    seats.handle(session.uid, frame.messageType, frame.payload)
                } else {
                    null
                }
            }
        } } finally { received.add(Received(session.uid, frame.messageType, frame.payload)) }
        if (reply != null) {
            session.send(GatewayFrame(GatewayFrame.RESPONSE, frame.messageType, frame.messageId, reply))
        } else {
            val message = "message type ${frame.messageType} is not served by this gateway"
            session.send(GatewayFrame(GatewayFrame.ERROR, 501, frame.messageId, message.toByteArray()))
        }
    }

    companion object {
        const val JOIN_ROOM = 33554689
        const val HEARTBEAT = 33554691
        const val JOIN_QUEUE = 33554692
        const val GET_QUEUE = 33554693
        const val QUIT_QUEUE = 33554694
        const val UPDATE_SINGER_STATUS = 33554695
        const val ROOM_MESSAGE = 33554697

        /** Runs this gateway on the port given (or any free one) until the process ends. */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = GatewayServer(args.firstOrNull()?.toInt() ?: 0).start()
            println("gateway listening on ${server.host}:${server.port}")
            Thread.currentThread().join()
        }
    }
}
