package room

import app.AppHolder
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.quasato.ktv.bean.RoomBean
import com.lorrenia.quasato.ktv.bean.RoomExtraBean
import com.lorrenia.quasato.online.utils.NotifyUtils

/**
 * The party room the user is in, as its screens read it: the room and its extras come from that
 * room's bucket in [KtvRoomManager]; with no room joined (id 0) they are null.
 */
class RoomManager {
    fun currentRoomId(): Long = AppHolder.currentRoomId

    fun isInRoom(): Boolean = currentRoomId() != 0L

    /** The user's mic is taking audio now. */
    fun isMicOn(): Boolean = mic.MicStateManager.isMicOn()

    fun getRoomExtraBean(): RoomExtraBean? =
        if (isInRoom()) KtvRoomManager.getRoomExtra(currentRoomId()) else null

    fun getRoomExtra(): RoomExtraBean? = getRoomExtraBean()

    fun getRoomBean(): RoomBean? = getRoomExtraBean()?.room

    fun getRoom(): RoomBean? = getRoomBean()

    fun currentRoom(): RoomBean? = getRoomBean()

    @get:JvmName("currentRoomBean")
    val currentRoom: RoomBean? get() = getRoomBean()

    // The room's data as the room's info bar (BaseRoomInfoFragment) reads it.
    fun getRoomType(): Int = getRoomBean()?.roomType ?: 0

    fun getOnlineUserCount(): Int = getRoomBean()?.onlineCount ?: 0

    fun getStarLight(): Long = getRoomExtra()?.starLight ?: 0L

    /** The room's announcement was shown (its auto show is off since). */
    fun hasShownAnnouncement(): Boolean = !app.prefs.AppPrefs.isAutoShowAnnouncement()

    /** The chat bubble's background the room's menu picked. */
    var msgBubbleBg: String? = null
        private set

    fun setMsgBubbleBg(url: String?) {
        msgBubbleBg = url
    }

    /** The song sung now in the room, as the gateway last told it. */
    private var currentSinger: com.lorrenia.quasato.online.smgateway.bean.Singer? = null

    fun getCurrentSinger() = currentSinger

    fun setCurrentSinger(singer: com.lorrenia.quasato.online.smgateway.bean.Singer?) {
        currentSinger = singer
    }

    fun roomExtra(): RoomExtraBean? = getRoomExtraBean()

    /** The joined room's mode and sub mode (the KTV pages' click logs carry them). */
    fun roomMode(): Int = getRoomBean()?.roomMode ?: 0

    fun subRoomMode(): Int = getRoomBean()?.subRoomMode ?: 0

    fun currentRoomExtra(): RoomExtraBean? = getRoomExtraBean()

    /** The room plays the leo game (its extras say so). */
    val isLeoRoomEnabled: Boolean get() = getRoomExtra()?.isLeoRoomEnabled == true

    /** A leo event runs in the room (its extras say so). */
    val isLeoEventEnabled: Boolean get() = getRoomExtra()?.isLeoEventEnabled == true

    /** The joined room's seats as the gateway last gave them; null before the first answer. */
    private var seatList: List<com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem>? = null

    fun getSeatList() = if (isInRoom()) seatList else null

    fun setSeatList(seats: List<com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem>?) {
        seatList = seats
    }

    /** The game voice room's game seats as the gateway last gave them (its seat answer's game items). */
    private var gameSeatList: List<com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItemGame>? = null

    fun getGameSeatList() = if (isInRoom()) gameSeatList else null

    fun setGameSeatList(seats: List<com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItemGame>?) {
        gameSeatList = seats
    }

    /** The game seat the signed-in user sits on, or null. */
    fun getMyGameSeat() = getGameSeatList()?.firstOrNull { it.userInfo != null && it.userInfo?.uid == NotifyUtils.getSelfUid() }

    /** The signed-in user manages the room: its master or an admin. */
    /** Opens the room's card of this user (the room's message 810015). */
    fun showUserInfoCard(userInfo: com.lorrenia.quasato.online.smgateway.bean.UserInfo?) {
        userInfo?.let { AppHolder.post(810015, it) }
    }

    fun isManager(): Boolean = AppHolder.getMemberRole() >= 1

    /** The game room's seat menu is on: no full-screen game covers the room. */
    fun isSeatMenuEnabled(): Boolean =
        !isInRoom() || KtvRoomManager.getViewModel(currentRoomId(), sv.VoiceMenuViewModel::class.java).isMenuShown()

    /** The room's chat goes to its web game page (one is open and takes it) rather than to the room. */
    fun isChatForwardMode(): Boolean = webbridge.WebBridge.isListening("chatForward")

    /** The seat that the signed-in user sits on, or null. */
    fun getMySeat() = getSeatList()?.firstOrNull { it.userId != 0L && it.userId == NotifyUtils.getSelfUid() }

    /** The signed-in user has no role in the room. */
    fun isOrdinaryUser(): Boolean = AppHolder.getMemberRole() == 0

    fun getFamilyActivity(): RoomExtraBean.FamilyActivity? = getRoomExtra()?.familyActivity

    fun getLogExtras(): RoomExtraBean.RoomLogExtras? = getRoomExtra()?.logExtras

    /** The joined room's seat applications as the server last listed them. */
    private var applySeatList: com.lorrenia.quasato.ktv.bean.ApplySeatListResponse? = null

    fun updateApplySeatList(list: com.lorrenia.quasato.ktv.bean.ApplySeatListResponse?) {
        applySeatList = list
    }

    /** The joined room's parameters that its click logs carry. */
    fun getLogParams(): Map<String, Any?> = mapOf("room_id" to currentRoomId(), "room_type" to getRoomType())

    private fun applySeatType(): Int = getRoomExtra()?.applyJoinSeatConfig?.applySeatType ?: 0

    fun isFreeSeatMode(): Boolean = applySeatType() == 0

    fun isApplySeatMode(): Boolean = applySeatType() != 0

    /** The joined room's presenter (its chat), which reports to the server for the room. */
    private var presenter: Any? = null

    fun getPresenter(): Any? = presenter

    fun setPresenter(presenter: Any?) {
        this.presenter = presenter
    }

    /** The room's number bomb game has started: its settings can't change until it ends. */
    fun isConfigLocked(): Boolean = isInRoom() &&
        KtvRoomManager.getViewModel(currentRoomId(), viewmodel.NumberBombViewModel::class.java).isGameStarted()

    // The room data as the room content page (arch.NewContentFragment) reads it.
    fun seatItems() = getSeatList()

    private var gameStatus: com.lorrenia.quasato.online.smgateway.bean.game.GameRoomStatus? = null

    fun gameRoomStatus() = gameStatus

    fun setGameRoomStatus(status: com.lorrenia.quasato.online.smgateway.bean.game.GameRoomStatus?) {
        gameStatus = status
    }

    // The room's game as the game page (BaseGameRoomFragment) reads it.
    val gameRoomStatus: com.lorrenia.quasato.online.smgateway.bean.game.GameRoomStatus? get() = gameStatus

    /** The running game (the room's game status once its game has started). */
    val gameSession: com.lorrenia.quasato.online.smgateway.bean.game.GameRoomStatus? get() = gameStatus?.takeIf { it.isGaming() }

    /** The game's key, under which its upgrade tip is remembered: its name. */
    val gameKey: String? get() = gameStatus?.gameName

    /** The seats the game uses (their ids). */
    var gameSeatIds: List<Int> = emptyList()
        private set

    fun setupSeats(seatIds: ArrayList<Int>) {
        gameSeatIds = seatIds
    }

    /** Where the room's info panel ends on screen (the game lays itself out above it). */
    var gameViewBottom: Int = 0
        private set

    fun updateGameViewBottom(bottom: Int) {
        gameViewBottom = bottom
    }

    /** Only the room's owner (member role 2) may change its mode. */
    fun canChangeRoomMode(): Boolean = AppHolder.getMemberRole() == 2

    /** What the room switches to (a room or its id) while its mode page changes; cleared on the change. */
    private var switchData: Any? = null

    fun getSwitchData() = switchData

    fun setSwitchData(data: Any?) {
        switchData = data
    }

    /** The room feed's stay log for the room shown in a feed card (its source), if the card kept one (its session's). */
    fun getStayLog() = KtvRoomManager.roomSession(currentRoomId()).stayLogBean

    /** The source the room was entered from, as its log record keeps it. */
    fun getSourceId(): String? = getLogExtras()?.logRecord?.source

    fun getSeatItems() = getSeatList()

    /** Room PK: the room's extras show its PK entrance. */
    fun isPkEnabled(): Boolean = getRoomExtra()?.showRoomPkEntrance == true

    private var roomPkStatus: com.lorrenia.quasato.online.smgateway.bean.roompk.KtvRoomPkStatus? = null

    /** The room's PK as the PK view model last merged it (null: none, or the room was left). */
    fun getRoomPkStatus() = if (isInRoom()) roomPkStatus else null

    fun setRoomPkStatus(status: com.lorrenia.quasato.online.smgateway.bean.roompk.KtvRoomPkStatus?) {
        roomPkStatus = status
    }

    fun getPkStatus() = getRoomPkStatus()

    private var turntableStatus: com.lorrenia.quasato.online.smgateway.bean.turntable.TurntableStatus? = null

    /** The room's seat turntable round as last heard (turntable.TurntableHandler keeps it; null: none, or the room was left). */
    fun currentTurntableStatus() = if (isInRoom()) turntableStatus else null

    fun setTurntableStatus(status: com.lorrenia.quasato.online.smgateway.bean.turntable.TurntableStatus?) {
        turntableStatus = status
    }

    companion object {
        @JvmStatic
        val instance = RoomManager()

        /** The live room of [anchorUid], as the live card's pages reach it. */
        @JvmStatic
        fun forAnchor(anchorUid: String): liveroom.LiveRoomSession = liveroom.RoomManager.getSession(anchorUid)

        @JvmStatic
        fun getRoom(anchorUid: String): liveroom.LiveRoomSession = forAnchor(anchorUid)

        /** The live room the user entered last. */
        @JvmStatic
        fun getCurrentRoom(): liveroom.LiveRoomSession = liveroom.RoomManager.getCurrentRoom()

        @JvmStatic
        fun getRoomData(anchorUid: String): liveroom.LiveRoomSession = forAnchor(anchorUid)

        /** The live room of [anchorUid], as the live card's pages read its info. */
        @JvmStatic
        fun roomInfo(anchorUid: String): liveroom.LiveRoomSession = forAnchor(anchorUid)

        fun currentRoom(): liveroom.LiveRoomSession = getCurrentRoom()

        /** The live card's error leaves [anchorUid]'s room ([code] the leave's). */
        @JvmStatic
        fun reportStatus(anchorUid: String, code: Int) = liveroom.RoomManager.release(anchorUid, code)

        /** Leaves the live room the user entered last. */
        @JvmStatic
        fun reset() = liveroom.RoomManager.exitRoom()

        /** The logged-in user's stream user (the anchor's camera and stream), kept by the user's own live room; null when no one is logged in. */
        @JvmStatic
        fun getCurrentUser(): com.jalbetec.user.UserManager? {
            val userId = com.lorrenia.quasato.user.UserManager.getUserId() ?: return null
            val ownRoom = liveroom.RoomManager.getSession(userId)
            return ownRoom.streamUser ?: com.jalbetec.user.UserManager(userId).also { ownRoom.streamUser = it }
        }

        /** The live rooms' config from the server (none is asked for yet: all its switches off). */
        private val roomConfig = com.lorrenia.livelib.bean.LiveRoomConfig()

        @JvmStatic
        fun getRoomConfig(): com.lorrenia.livelib.bean.LiveRoomConfig = roomConfig
    }
}
