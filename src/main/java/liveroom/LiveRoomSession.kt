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

    /** The user hosts the room beside its anchor (multi-player live). */
    var isCoHost: Boolean = false

    /** The room is linked to another anchor's room (a link or a PK); [linkedAnchor] is that anchor. */
    var isLinkedRoom: Boolean = false

    var linkedAnchor: LinkedAnchor = LinkedAnchor()

    /** The anchor's microphone is off. */
    var isMuted: Boolean = false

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

    /** The anchor's follow was told to the gateway in this visit. */
    var isFollowNotified: Boolean = false

    /** The feed's tracking data of the room, when it was opened from one. */
    var logBypass: com.lorrenia.quasato.core.log.LogBypassBean? = null

    /** How the room was entered, for its tracking. */
    val enterInfo = com.lorrenia.livelib.bean.LiveStatisticsBean()

    /** The other anchor of a linked room: its room, its uid, and whether it is live now. */
    class LinkedAnchor(val roomId: Long = 0L, val uid: Long = 0L, val isAnchorLive: Boolean = false) {
        fun id(): Long = roomId

        fun id2(): Long = uid
    }

    val dispatcher = Dispatcher()

    /** Makes the room's view models, each with the room's anchor uid. */
    fun viewModelFactory(): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            modelClass.getConstructor(String::class.java).newInstance(anchorUid)
    }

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
}
