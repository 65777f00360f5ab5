package com.lorrenia.ktvlib.manage

import app.AppHolder
import callback.CommonResCallback
import com.lorrenia.quasato.ktv.bean.RoomBean
import com.lorrenia.quasato.online.proto.SendRoomMessageRequest
import com.lorrenia.quasato.online.proto.TinyPacket
import com.lorrenia.quasato.online.smgateway.SMGatewayManager
import com.lorrenia.quasato.online.smgateway.bean.JoinRoomRequest
import com.lorrenia.quasato.online.smgateway.bean.MultiVideoNotify
import com.lorrenia.quasato.online.smgateway.bean.command.RoomMessageCommand
import com.lorrenia.quasato.online.smgateway.bean.response.JoinRoomRes
import com.lorrenia.quasato.online.smgateway.bean.roompk.KtvRoomPkApplyNotify
import com.lorrenia.quasato.online.smgateway.bean.roompk.KtvRoomPkExpiredNotify
import com.lorrenia.quasato.online.smgateway.bean.roompk.KtvRoomPkRefuseNotify
import com.lorrenia.quasato.online.smgateway.bean.roompk.KtvRoomPkStartNotify
import com.lorrenia.quasato.online.smgateway.bean.roompk.KtvRoomPkMuteNotify
import com.lorrenia.quasato.online.smgateway.bean.roompk.KtvRoomPkStopNotify
import com.lorrenia.quasato.online.smgateway.bean.roompk.KtvRoomPkUpdateNotify
import com.lorrenia.quasato.online.smgateway.bean.roompk.KtvRoomPkSettingChangeNotify
import com.lorrenia.quasato.online.smgateway.bean.KtvRoomIntimacyStatusChangeNotify
import com.lorrenia.quasato.online.smgateway.bean.RoomRewardMsg
import com.lorrenia.quasato.online.smgateway.bean.notify.ApplyJoinSeatNotify
import com.lorrenia.quasato.online.smgateway.bean.notify.SetApplySeatTypeNotify
import com.lorrenia.quasato.online.smgateway.bean.teamfight.TeamFightModeChangeNotify
import com.lorrenia.quasato.online.smgateway.bean.teamfight.TeamFightStatusNotify
import com.lorrenia.quasato.ktv.bean.KtvFamilyRoomPrivilegeMsg
import com.lorrenia.quasato.ktv.bean.RoomExpBuff
import com.lorrenia.quasato.ktv.bean.StreamTypeChangedBean
import com.lorrenia.quasato.online.smgateway.bean.incrsync.IncrSyncOtherRoomSeatChange
import com.lorrenia.quasato.online.smgateway.bean.incrsync.IncrSyncRoomChorusSong
import com.lorrenia.quasato.online.smgateway.bean.incrsync.IncrSyncRoomMagicStageSong
import com.lorrenia.quasato.online.smgateway.bean.incrsync.IncrSyncRoomGameKtv
import com.lorrenia.quasato.online.smgateway.bean.incrsync.IncrSyncRoomGift
import com.lorrenia.quasato.online.smgateway.bean.incrsync.IncrSyncRoomProp
import com.lorrenia.quasato.online.smgateway.bean.incrsync.IncrSyncRoomSeatChange
import com.lorrenia.ktvlib.grabmic.bean.GrabMicEffectNotify
import com.lorrenia.ktvlib.grabmic.bean.GrabMicGameErrorNotify
import com.lorrenia.ktvlib.grabmic.bean.GrabMicGameStartNotify
import com.lorrenia.ktvlib.grabmic.bean.GrabMicGameStopNotify
import com.lorrenia.ktvlib.grabmic.bean.GrabMicGuideNotify
import com.lorrenia.ktvlib.grabmic.bean.GrabMicPlayCompleteNotify
import com.lorrenia.ktvlib.grabmic.bean.GrabMicPlaySingingNotify
import com.lorrenia.ktvlib.grabmic.bean.GrabMicRankNotify
import com.lorrenia.ktvlib.grabmic.bean.GrabMicRemindStartNotify
import com.lorrenia.ktvlib.grabmic.bean.GrabMicRoundResultNotify
import com.lorrenia.ktvlib.grabmic.bean.GrabMicRoundStopNotify
import com.lorrenia.ktvlib.grabmic.bean.GrabMicShowRoundKingNotify
import com.lorrenia.ktvlib.grabmic.bean.GrabMicUpdateSongLibNotify
import com.google.gson.Gson
import com.lorrenia.gateway.helper.GatewayHelper
import com.lorrenia.ktvlib.magicstage.viewmodel.MagicStageSingViewModel
import com.lorrenia.quasato.online.smgateway.bean.response.IncrSyncRes
import com.lorrenia.quasato.online.smgateway.bean.incrsync.IncrSyncRoomModeChange
import ixviria.AbstractRoomServer
import syncconfig.SyncConfig
import viewmodel.NumberBombViewModel
import com.lorrenia.ktvlib.chorus.viewmodel.ChorusRoomViewModel
import com.lorrenia.ktvlib.base.viewmodel.PartyBaseViewModel
import com.lorrenia.ktvlib.bean.MessageChorusServerGiftReturnSaluteBean
import com.lorrenia.ktvlib.bean.MessageLuckyNumGiftBean
import com.lorrenia.quasato.online.bean.MessageBaseBean

/**
 * A KTV room's link to its gateway (the room server on ixviria.AbstractRoomServer, which nothing subclassed): entering
 * the room connects to the gateway its answer names (the room's `gateway` and `group`) and joins the room there
 * (JoinRoomRequest); the join's answer becomes the room's (its token goes with the room's requests and its heartbeat),
 * and a room message from another member reaches the room's pages (900401), a room PK's notify (700220-700225,
 * 700241, 700242, its bean's JSON), a grab-mic game's (900450-900462, the same), a magic stage notify (900440-900449,
 * the same), a chorus room's (ChorusRoomViewModel.NOTIFIES) and the room's other notifies its pages read
 * (ROOM_NOTIFIES, the same) as its own message, its chat's (CHAT_NOTIFIES) as a message for the chat (810009), a packet
 * of the room's state sync (33554947) as the messages its pages read it under (INCR_SYNC_MESSAGES; another packet as
 * that sync's message; a room mode change also as the room event of type 8). Leaving the room stops it.
 */
class KtvRoomServer private constructor(roomId: Long, private var onJoined: ((JoinRoomRes?) -> Unit)?) :
    AbstractRoomServer(roomId) {

    @Volatile
    private var stopped = false

    override fun getSyncConfig() = SyncConfig(mapOf(ROOM_MESSAGE to ::onRoomMessage, NumberBombViewModel.NOTIFY to { data ->
        KtvRoomManager.getRoomController(getRoomId()).onRoomNotify(NumberBombViewModel.NOTIFY, data)
    }, INCR_SYNC to ::onIncrSync) + (PK_NOTIFIES + GRAB_MIC_NOTIFIES + MagicStageSingViewModel.NOTIFIES + ChorusRoomViewModel.NOTIFIES +
        ROOM_NOTIFIES)
        .mapValues { (type, bean) -> { data: ByteArray -> onJsonNotify(type, bean, data) } } +
        CHAT_NOTIFIES.mapValues { (_, bean) -> { data: ByteArray -> onChatNotify(bean, data) } })

    /**
     * The gateway's sync of the room's state (IncrSyncRes): each packet whose type a registrar names reaches the room's
     * listeners, read by its class, as each message its pages read that class under (a seat change 720101, ...), else
     * (the heartbeat chorus's `heartbeat_chorus`) as this message.
     */
    private fun onIncrSync(data: ByteArray) {
        GatewayHelper.init()
        IncrSyncRes(data).packetList?.forEach { packet ->
            packet.data?.let { data ->
                (INCR_SYNC_MESSAGES[data.javaClass] ?: listOf(INCR_SYNC)).forEach { KtvRoomManager.getRoomController(getRoomId()).sendMessage(it, data) }
            }
            (packet.data as? IncrSyncRoomModeChange)?.let { onRoomModeChanged(it) }
        }
    }

    /** The room switched to another mode: the room, now of that mode, is posted as the room event of type 8 that its content page switches on. */
    private fun onRoomModeChanged(change: IncrSyncRoomModeChange) {
        val room = KtvRoomManager.getRoomExtra(getRoomId()).room ?: return
        room.roomMode = change.mode
        room.subRoomMode = change.subMode
        bus.EventBus.getInstance().post(event.RoomEvent(getRoomId(), room, 8))
    }

    /** A room notify (its bean's JSON) reaches the room's pages as its own message, read as that bean. */
    private fun onJsonNotify(type: Int, bean: Class<*>, data: ByteArray) {
        val notify = Gson().fromJson(String(data), bean)
        (notify as? KtvRoomPkStartNotify)?.init()
        (notify as? KtvRoomPkStopNotify)?.init()
        KtvRoomManager.getRoomController(getRoomId()).sendMessage(type, notify)
    }

    /** A notify for the room's chat (its message's JSON) reaches the chat as a message handed to it (810009). */
    private fun onChatNotify(bean: Class<out MessageBaseBean>, data: ByteArray) {
        val message = Gson().fromJson(String(data), bean) ?: return
        message.roomId = getRoomId()
        KtvRoomManager.getRoomController(getRoomId()).sendMessage(810009, message)
    }

    override fun getRoomType(): Int = 1

    override fun getHeartbeatType(): Int = 1

    @Volatile
    private var reconnected = false

    /** The gateway connection was lost and made again: the room's next join is its rejoin. */
    override fun onReconnected() {
        reconnected = true
    }

    /**
     * Signed in (again, after a reconnect): the room is joined, and the first answer goes to the room's entry; a rejoin
     * tells the room's pages that the room is online again (PartyBaseViewModel), so that each takes it as its rejoin.
     */
    override fun onRoomReady() {
        SMGatewayManager.send(JoinRoomRequest(getRoomId()), object : CommonResCallback<JoinRoomRes>() {
            override fun onSuccess(result: JoinRoomRes) {
                if (stopped) return
                locator.ServiceLocator.get(PartyBaseViewModel::class.java).setReconnected(reconnected.also { reconnected = false })
                AppHolder.setJoinRoomRes(result)
                SMGatewayManager.setRoom(getRoomType(), result.token)
                startHeartbeat(result.token)
                startSyncRoomMsg(1)
                joined(result)
            }

            override fun onFailure(retCode: Int, msg: String) {
                if (!stopped) joined(null)
            }
        })
    }

    private fun joined(res: JoinRoomRes?) {
        val listener = onJoined ?: return
        onJoined = null
        listener(res)
    }

    private fun onRoomMessage(data: ByteArray) {
        val request = SendRoomMessageRequest.parseFrom(data)
        val packet = TinyPacket.parseFrom(request.message.data)
        KtvRoomManager.getRoomController(getRoomId()).sendMessage(
            900401, RoomMessageCommand(packet.type, packet.content, fromNickName = request.fromNickName, sysExtra = packet.sysExtra)
        )
    }

    override fun stopServer() {
        stopped = true
        onJoined = null
        super.stopServer()
        SMGatewayManager.setRoom(0, "")
    }

    companion object {
        private const val ROOM_MESSAGE = 33554697
        /** The room's state sync that the gateway pushes (a guess between the two types the registrars read as IncrSyncRes). */
        private const val INCR_SYNC = 33554947
        private val PK_NOTIFIES = mapOf(700220 to KtvRoomPkApplyNotify::class.java, 700221 to KtvRoomPkExpiredNotify::class.java,
            700222 to KtvRoomPkStartNotify::class.java, 700223 to KtvRoomPkStopNotify::class.java, 700224 to KtvRoomPkUpdateNotify::class.java,
            700225 to KtvRoomPkRefuseNotify::class.java, 700241 to KtvRoomPkMuteNotify::class.java,
            700242 to KtvRoomPkSettingChangeNotify::class.java)
        /**
         * The room's other notifies (their bean's JSON) that its pages read, by the message each page reads (the
         * gateway's types are guesses, as the PK's: no file names them): the room's level (the room), the family room's
         * privilege, the stream type, the intimacy switch, the watch-video room's video notify (the host's play, pause
         * or stop, for the player page YouTubePlayerFragment), a reward, the room's experience boost, a team fight's mode
         * and round, how seats are taken and a seat application's change (900406, 900407: the types their beans name).
         */
        private val ROOM_NOTIFIES = mapOf(700207 to RoomBean::class.java, 700216 to StreamTypeChangedBean::class.java,
            700217 to KtvFamilyRoomPrivilegeMsg::class.java, 700232 to KtvRoomIntimacyStatusChangeNotify::class.java,
            700233 to MultiVideoNotify::class.java, 700235 to RoomRewardMsg::class.java, 700239 to RoomExpBuff::class.java,
            700248 to TeamFightModeChangeNotify::class.java, 700249 to TeamFightStatusNotify::class.java,
            900406 to SetApplySeatTypeNotify::class.java, 900407 to ApplyJoinSeatNotify::class.java)
        /**
         * The room's chat messages that the gateway pushes as notifies (their message's JSON; the types are guesses, as
         * the PK's: no file names them): a lucky-number gift's numbers rolled ({"notify": ...}) and a return-salute
         * gift's line, its fields under their own names (userBean, giftPlayModel, key).
         */
        private val CHAT_NOTIFIES = mapOf(700251 to MessageLuckyNumGiftBean::class.java,
            700252 to MessageChorusServerGiftReturnSaluteBean::class.java)
        /**
         * The room's state sync's packets, by their class, as the messages the room's pages read them under (a gift: its
         * play for the showy pages, 810006, and its parts for the multi-voice room's seats, 700203).
         */
        private val INCR_SYNC_MESSAGES: Map<Class<*>, List<Int>> = mapOf(IncrSyncRoomSeatChange::class.java to listOf(720101),
            IncrSyncOtherRoomSeatChange::class.java to listOf(720104), IncrSyncRoomChorusSong::class.java to listOf(700237),
            IncrSyncRoomMagicStageSong::class.java to listOf(700238),
            IncrSyncRoomGift::class.java to listOf(810006, 700203), IncrSyncRoomProp::class.java to listOf(810007),
            IncrSyncRoomGameKtv::class.java to listOf(820007))
        /**
         * The grab-mic game's notifies (their bean's JSON), handed to the room as their own messages. The types are
         * guesses: no file names them.
         */
        val GRAB_MIC_NOTIFIES = listOf(GrabMicGameStartNotify::class.java, GrabMicGuideNotify::class.java,
            GrabMicPlaySingingNotify::class.java, GrabMicRoundStopNotify::class.java, GrabMicRoundResultNotify::class.java,
            GrabMicPlayCompleteNotify::class.java, GrabMicShowRoundKingNotify::class.java, GrabMicGameStopNotify::class.java,
            GrabMicRemindStartNotify::class.java, GrabMicEffectNotify::class.java, GrabMicGameErrorNotify::class.java,
            GrabMicUpdateSongLibNotify::class.java, GrabMicRankNotify::class.java).withIndex().associate { (i, bean) -> 900450 + i to bean }

        @Volatile
        private var current: KtvRoomServer? = null

        /** Whether [room]'s answer names its gateway. */
        @JvmStatic
        fun hasGateway(room: RoomBean): Boolean = room.gateway?.host != null

        /** Connects [room] to its gateway and joins it there; [onJoined] hears the join's answer (null: refused). */
        @JvmStatic
        fun start(room: RoomBean, onJoined: (JoinRoomRes?) -> Unit) {
            val gateway = room.gateway ?: return
            current?.let { stop(it.getRoomId()) }
            val server = KtvRoomServer(room.id, onJoined)
            current = server
            server.startServer(gateway.host ?: return, gateway.port, room.group)
        }

        /** The room [roomId] is left: its server lets go of the gateway. */
        @JvmStatic
        fun stop(roomId: Long) {
            val server = current?.takeIf { it.getRoomId() == roomId } ?: return
            current = null
            server.stopServer()
        }
    }
}
