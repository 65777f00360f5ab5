package liveroom

import android.os.Message
import com.lorrenia.livelib.room.logic.common.LiveGiftRecordStatusLogic
import livecore.LiveLogicCenter
import com.lorrenia.quasato.general.bean.LiveModel
import java.util.concurrent.ConcurrentHashMap

/**
 * The live rooms open now, one session per anchor (the feed can hold several rooms side by side):
 * a room's fragments reach its model and message hub by the anchor's uid.
 */
object RoomManager {
    private val sessions = ConcurrentHashMap<String, LiveRoomSession>()

    @JvmStatic
    fun getSession(anchorUid: String): LiveRoomSession = sessions.getOrPut(anchorUid) { LiveRoomSession(anchorUid) }

    @JvmStatic
    fun getRoom(anchorUid: String): LiveRoomSession = getSession(anchorUid)

    /** The room the user entered last (its live bound last in [LiveLogicCenter]). */
    @JvmStatic
    fun getCurrentRoom(): LiveRoomSession = getSession(LiveLogicCenter.currentAnchorUid)

    @JvmStatic
    fun getRoom(): LiveRoomSession = getCurrentRoom()

    /** The gift records of the room the user entered last, and their senders' follow state. */
    @JvmStatic
    fun giftRecordStatusLogic(): LiveGiftRecordStatusLogic? =
        LiveLogicCenter.getLogic(LiveLogicCenter.currentAnchorUid, LiveGiftRecordStatusLogic::class.java)

    /** The room the user entered last, as the PK view reads its state (its owner, whether the user streams it). */
    @JvmStatic
    fun getRoomState(): LiveRoomSession = getCurrentRoom()

    /** Hands the action [what] to [anchorUid]'s room. */
    @JvmStatic
    fun sendRoomAction(anchorUid: String, what: Int) = postEvent(anchorUid, what)

    @JvmStatic
    fun currentRoom(): LiveRoomSession = getCurrentRoom()

    @JvmStatic
    fun getRoomData(): LiveRoomSession = getCurrentRoom()

    @JvmStatic
    fun forUser(anchorUid: String): LiveRoomSession = getSession(anchorUid)

    fun roomSession(): LiveRoomSession = getCurrentRoom()

    @JvmStatic
    val instance: RoomManager
        get() = this

    @JvmStatic
    fun getDispatcher(anchorUid: String): LiveRoomSession.Dispatcher = getSession(anchorUid).dispatcher

    /** Hands [msg] to the room's logics and to its fragments. */
    @JvmStatic
    fun sendMessage(anchorUid: String, msg: Message) {
        LiveLogicCenter.sendMessage(anchorUid, msg)
        getDispatcher(anchorUid).dispatch(msg)
    }

    /** Hands [what] (with [obj]) to [anchorUid]'s room, as its logics post their events. */
    @JvmStatic
    fun postEvent(anchorUid: String, what: Int, obj: Any? = null) {
        sendMessage(anchorUid, Message.obtain().also {
            it.what = what
            it.obj = obj
        })
    }

    /** Enters [model]'s room from [source]: its live is bound for the room's logics, watched from there. */
    @JvmStatic
    fun enterRoom(model: LiveModel?, source: FeedSource) {
        model ?: return
        LiveLogicCenter.bindLive(model.creatorUid, model)
        LiveLogicCenter.changeScene(model.creatorUid, source)
    }

    /** The live cards' preview of [model]'s room: the room is entered from [source] before it plays. */
    @JvmStatic
    fun preload(model: LiveModel?, source: FeedSource) = enterRoom(model, source)

    /** The scenes (feeds) that show lives, each with its callback for the lives' buttons. */
    private val scenes = ConcurrentHashMap<FeedSource, playerlistener.LiveRoomFragmentCallback>()

    @JvmStatic
    fun bindScene(source: FeedSource, callback: playerlistener.LiveRoomFragmentCallback) {
        scenes[source] = callback
    }

    @JvmStatic
    fun unbindScene(source: FeedSource, callback: playerlistener.LiveRoomFragmentCallback) {
        scenes.remove(source, callback)
    }

    /** The cards that [anchorUid]'s live plays into. */
    private val playListeners = ConcurrentHashMap<String, MutableSet<playerlistener.LiveFeedCallback>>()

    @JvmStatic
    fun addPlayListener(anchorUid: String, source: FeedSource, listener: playerlistener.LiveFeedCallback) {
        playListeners.getOrPut(anchorUid) { java.util.concurrent.CopyOnWriteArraySet() }.add(listener)
    }

    @JvmStatic
    fun removePlayListener(anchorUid: String, listener: playerlistener.LiveFeedCallback, tag: String) {
        playListeners[anchorUid]?.remove(listener)
    }

    /**
     * Plays [model]'s live from [source] in the player's shared session (the streaming SDK's player
     * is not rebuilt) and tells the cards it plays into: attached, its model ready, started.
     */
    @JvmStatic
    fun play(model: LiveModel, source: FeedSource, callback: liveentry.LiveCardCallbackBase) {
        m00.LiveSessionHolder.setLiveModel(model)
        getSession(model.creatorUid).playStartTime = System.currentTimeMillis()
        for (listener in playListeners[model.creatorUid].orEmpty()) {
            listener.onAttachLive()
            listener.onLiveModelReady(model)
            listener.onStartLive()
        }
    }

    /** How long [anchorUid]'s live has played in this visit. */
    @JvmStatic
    fun getPlayStat(anchorUid: String): LiveRoomSession = getSession(anchorUid)

    /** Leaves [anchorUid]'s room ([reason] the leave's code): its logics are released and its session is gone. */
    @JvmStatic
    fun release(anchorUid: String, reason: Int) {
        sessions.remove(anchorUid)
        LiveLogicCenter.release(anchorUid)
    }

    /** Leaves the room the user entered last: its logics are released. */
    @JvmStatic
    fun exitRoom() {
        LiveLogicCenter.release(LiveLogicCenter.currentAnchorUid)
    }

    /** The anchor of an entered room whose live has the id [roomId] (a live link may name the room's id), else null. */
    @JvmStatic
    fun findAnchorUid(roomId: String?): String? =
        sessions.values.firstOrNull { it.liveModel != null && it.roomId().toString() == roomId }?.anchorUid

    /** Leaves [anchorUid]'s room, or the room the user entered last for null. */
    @JvmStatic
    fun leaveRoom(anchorUid: String?) {
        if (anchorUid == null) exitRoom() else release(anchorUid, 0)
    }

    /** Releases every room: its logics and its fragments' hub. */
    @JvmStatic
    fun release() {
        for (anchorUid in sessions.keys.toList()) {
            sessions.remove(anchorUid)
            LiveLogicCenter.release(anchorUid)
        }
        playListeners.clear()
        scenes.clear()
    }

    /** Which kind of room the user is in now: a live room, or the KTV/party room (one room under both names). */
    object RoomStatus {
        fun isInLiveRoom(): Boolean = liveconfig.LiveConfig.isInLiveRoom()
        fun isInKtvRoom(): Boolean = ktv.KtvRoomState.isInRoom()
        fun isInPartyRoom(): Boolean = party.PartyStateHolder.isInPartyRoom()
    }

    @JvmStatic
    fun getRoomStatus(): RoomStatus = RoomStatus
}
