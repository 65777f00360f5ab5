package liveroom

import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.lorrenia.quasato.general.bean.LiveModel
import com.lorrenia.quasato.user.UserManager
import handler.MessageHandler
import livecore.LiveLogicCenter
import java.util.concurrent.CopyOnWriteArrayList

/**
 * One anchor's live room as its screens share it: the room's model and the message hub its
 * fragments register with (see [RoomManager]); the room's logics are [LiveLogicCenter]'s.
 */
class LiveRoomSession(val anchorUid: String) {
    /** The live shown in the room, as [LiveLogicCenter] holds it for the room's logics. */
    val liveModel: LiveModel?
        get() = LiveLogicCenter.liveModel(anchorUid)

    val liveId: Long
        get() = liveModel?.live_id ?: 0L

    /** The current user is this room's anchor. */
    val isHost: Boolean
        get() = anchorUid.isNotEmpty() && anchorUid == UserManager.getUserId()

    fun isAnchor(): Boolean = isHost

    /** The anchor's camera shows the room's preview, before its live starts (the prepare page's). */
    private var previewing = false

    fun setPreviewing(previewing: Boolean) {
        this.previewing = previewing
    }

    fun isPreviewing(): Boolean = previewing

    /** The anchor's preview starts (the camera page starts the camera). */
    fun startPreview() = setPreviewing(true)

    /** The sticker effect on the anchor's camera (0: none). */
    private var stickerId = 0

    fun setStickerId(stickerId: Int) {
        this.stickerId = stickerId
    }

    fun getStickerId(): Int = stickerId

    /** The current user streams this room (is its anchor). */
    fun isStreamer(): Boolean = isHost

    /** The room's owner: its anchor's uid (none when the room has no anchor). */
    fun getOwnerId(): String? = anchorUid.ifEmpty { null }

    /** The user hosts the room beside its anchor (multi-player live). */
    var isCoHost: Boolean = false

    /** The room is linked to another anchor's room (a link or a PK); [linkedAnchor] is that anchor. */
    var isLinkedRoom: Boolean = false

    var linkedAnchor: LinkedAnchor = LinkedAnchor()

    /** The anchor's microphone is off. */
    var isMuted: Boolean = false

    /** The anchor's stream user (camera and stream) in the anchor's own room; it goes with the room when the room is released. */
    var streamUser: com.jalbetec.user.UserManager? = null

    fun getRoomId(): Long = liveId

    fun getAnchor(): LinkedAnchor = linkedAnchor

    fun liveModel(): LiveModel? = liveModel

    val anchorUserId: String
        get() = anchorUid

    /** The room's model, as the chat's rows about the room take it. */
    val roomMeta: LiveModel?
        get() = liveModel

    /** The chat lines the room's preview in the feed kept, each a message's JSON. */
    var cachedFeedMessages: List<String>? = null

    fun setChatMessages(messages: List<String>?) {
        cachedFeedMessages = messages
    }

    /** When the live started to play in this visit (0 before). */
    var playStartTime: Long = 0L

    fun getLiveTime(): Long = if (playStartTime == 0L) 0L else System.currentTimeMillis() - playStartTime

    fun currentLiveModel(): LiveModel? = liveModel

    /** The room's tracking: how it was entered. */
    fun logParams() = enterInfo

    /** The room-level tracking is on (the live rooms' config says so). */
    fun isExtraTrackEnabled(): Boolean = room.RoomManager.getRoomConfig().isRoomReportEnabled()

    /** The card's live is paused (its media logic's pause state). */
    fun isPaused(): Boolean =
        LiveLogicCenter.getLogic(anchorUid, com.lorrenia.livelib.room.roomcard.logic.LiveCardMediaLogic::class.java).pauseState.value == true

    /** The room switches to another live on a tap of its anchor (none in this build does). */
    fun isSwitchable(): Boolean = false

    fun roomState(): LiveRoomSession = this

    /** The room's state now: whether it is living and its room id. */
    fun currentRoomState(): LiveRoomSession = this

    fun isLiving(): Boolean = isLiveOn()

    fun roomId(): Long = liveModel?.roomId ?: 0L

    /** The anchor's follow was told to the gateway in this visit. */
    var isFollowNotified: Boolean = false

    /** The feed's tracking data of the room, when it was opened from one. */
    var logBypass: com.lorrenia.quasato.core.log.LogBypassBean? = null

    /** How the room was entered, for its tracking. */
    @get:JvmName("enterInfo")
    val enterInfo = com.lorrenia.livelib.bean.LiveStatisticsBean()

    fun getEnterInfo() = enterInfo

    /** [enterInfo] as the live mode page names it (the enter source, the end type). */
    val roomInfo: com.lorrenia.livelib.bean.LiveStatisticsBean
        get() = enterInfo

    private val sessionId = java.util.UUID.randomUUID().toString()

    /** This visit's id, which the room's gift sends carry. */
    fun getRoomSessionId(): String = sessionId

    /** The user the room's cards are about by default: the anchor. */
    fun getTargetUid(): String? = getOwnerId()

    /** The other anchor of a linked room: its room, its uid, and whether it is live now. */
    class LinkedAnchor(val roomId: Long = 0L, val uid: Long = 0L, val isAnchorLive: Boolean = false) {
        fun id(): Long = roomId

        fun id2(): Long = uid
    }

    /** The room's owner (its anchor): the anchor's avatar and uid, from the room's live. */
    fun ownerInfo(): Owner = Owner(liveModel)

    class Owner(private val model: LiveModel?) {
        fun avatar(): String? = model?.creator?.profileImage

        fun uid(): Long = model?.creatorUid?.toLongOrNull() ?: 0L
    }

    /** The room's live is on (its model says it is living). */
    fun isLiveOn(): Boolean = liveModel?.isLiving == true

    fun getCurrentLiveModel(): LiveModel? = liveModel

    private val lyricState = LyricState()

    /** The room's song lyric state, shared by its pages. */
    fun lyricState(): LyricState = lyricState

    /** The room's live shows the song's lyric (its live is a song show). */
    fun isLyricSupported(): Boolean = liveModel != null

    /** The room is in a PK with another anchor. */
    fun isPkMode(): Boolean = isLinkedRoom

    /** A viewer calls in on the room's mic. */
    fun isMicMode(): Boolean = isCoHost

    /** The live the room shows now. */
    fun currentLive(): LiveModel? = liveModel

    /** The room's live has ended (or the room has none). */
    val isClosed: Boolean
        get() = !isLiveOn()

    /** The server's clock as the room knows it (the device's, in this build). */
    val serverTime: Long
        get() = System.currentTimeMillis()

    /** The current user in this room: the anchor, a guest on a call slot, a room manager, or a viewer. */
    fun roomUser(): RoomUser = RoomUser(this)

    class RoomUser(private val room: LiveRoomSession) {
        val uid: Long
            get() = UserManager.getUserId()?.toLongOrNull() ?: 0L

        fun isAnchor(): Boolean = room.isHost

        fun isGuest(): Boolean = room.isCoHost

        fun isRoomManager(): Boolean = false
    }

    /** The video's load-time statistics of this visit: whether the next first frame is logged, and the load time. */
    class VideoStats {
        @JvmField
        var needLogVideoLoadTime: Boolean = false

        @JvmField
        var videoLoadTime: Long = 0L

        fun setNeedLogVideoLoadTime(need: Boolean) {
            needLogVideoLoadTime = need
        }
    }

    private val videoStats = VideoStats()

    fun videoStats(): VideoStats = videoStats

    /** The room's stream statistics, as the media page sets them. */
    val streamManager: VideoStats
        get() = videoStats

    val dispatcher = Dispatcher()

    /** Makes the room's view models, each with the room's anchor uid. */
    fun viewModelFactory(): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            modelClass.getConstructor(String::class.java).newInstance(anchorUid)
    }

    fun getFactory(): ViewModelProvider.Factory = viewModelFactory()

    /** The same factory, read as a property. */
    val viewModelFactory: ViewModelProvider.Factory
        get() = viewModelFactory()

    /** Hands each message to every registered handler: at once, then on the main thread. */
    class Dispatcher {
        private val handlers = CopyOnWriteArrayList<MessageHandler>()
        private val main = Handler(Looper.getMainLooper())

        fun register(handler: MessageHandler) {
            if (!handlers.contains(handler)) handlers.add(handler)
        }

        fun unregister(handler: MessageHandler) {
            handlers.remove(handler)
        }

        fun dispatch(msg: Message) {
            for (handler in handlers) handler.handleMessageAsync(Message.obtain(msg))
            val copy = Message.obtain(msg)
            main.post {
                for (handler in handlers) handler.handleMessage(copy)
            }
        }
    }

    companion object {
        /** The anchor's camera renders: [user] is ready to stream. */
        @JvmStatic
        fun notifyUserReady(user: com.jalbetec.user.UserManager) {
            user.isReady = true
        }
    }
}

