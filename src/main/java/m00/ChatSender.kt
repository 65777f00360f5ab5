package m00

import android.os.Handler
import android.os.Looper
import com.lorrenia.livelib.bean.RoomChatMsgBean
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import java.util.UUID

/**
 * Turns a live room's chat events into chat rows, by their type: users entering (2), a room
 * message (1002), the anchor followed (1007). The rows of one turn of the main thread reach the
 * chat list listener as one list; the rows the current user makes go to the [Listener] too, to be
 * sent on to the room's chat channel. Other types make no row here.
 */
class ChatSender(private val anchorUid: String) {

    interface Listener {
        fun onChatMessageSend(msg: RoomChatMsgBean)

        fun onChatReset()
    }

    private val handler = Handler(Looper.getMainLooper())
    private val pending = ArrayList<RoomChatMsgBean>()
    private var listener: Listener? = null
    private var chatListListener: ((List<RoomChatMsgBean>) -> Unit)? = null

    fun register(listener: Listener) {
        this.listener = listener
    }

    fun unregister() {
        listener = null
    }

    fun setChatListListener(listener: (List<RoomChatMsgBean>) -> Unit) {
        chatListListener = listener
        this.listener?.onChatReset()
    }

    /** Drops the rows not handed on yet. */
    fun stop() {
        handler.removeCallbacksAndMessages(null)
        synchronized(pending) { pending.clear() }
    }

    fun dispatch(type: Int, vararg args: Any?) {
        when (type) {
            2 -> {
                val users = args.getOrNull(0) as? List<*> ?: return
                val roomId = args.getOrNull(1) as? Long ?: 0L
                // The users of a room's sync (its last argument true) are others; without it, the
                // current user is entering.
                val own = args.getOrNull(3) != true
                users.filterIsInstance<UserInfo>().forEach {
                    val row = row(300, it.uid, it.nickName, it)
                    tag(row, 301)
                    row.roomId = roomId
                    post(row, own)
                }
            }
            1002 -> {
                val msg = args.getOrNull(0) as? RoomChatMsgBean ?: return
                if (msg.fromUid != args.getOrNull(1)) post(msg, false)
            }
            1007 -> {
                val user = user.CurrentUserIdProvider.currentUserInfo()
                val row = row(300, user.uid, user.nickName, user)
                tag(row, 302)
                row.isFollowed = true
                post(row, true)
            }
        }
    }

    private fun row(chatType: Int, fromUid: Long, fromNickName: String?, userInfo: UserInfo?) = RoomChatMsgBean().also {
        it.chatType = chatType
        it.fromUid = fromUid
        it.fromNickName = fromNickName
        it.userInfo = userInfo
        it.timeStamp = System.currentTimeMillis()
        it.uuid = UUID.randomUUID().toString()
    }

    private fun post(row: RoomChatMsgBean, own: Boolean) {
        if (own) listener?.onChatMessageSend(row)
        val first = synchronized(pending) { pending.add(row); pending.size == 1 }
        if (first) handler.post {
            val rows = synchronized(pending) { ArrayList(pending).also { pending.clear() } }
            chatListListener?.invoke(rows)
        }
    }

    companion object {
        /** Marks an action row (chat type 300) with the kind of action it shows. */
        @JvmStatic
        fun tag(msg: RoomChatMsgBean, actionType: Int) {
            msg.chatActionType = actionType
        }
    }
}
