package atuser

import com.lorrenia.livelib.bean.RoomChatMsgBean

/**
 * The live chat's users as its list shows them: the chat adapter hands over its messages after each
 * change, and a row asks for the room roles a user's latest message carried.
 */
object AtUserModel {
    private val roles = HashMap<Long, List<Int>>()

    @JvmStatic
    fun notifyChanged(messages: List<RoomChatMsgBean>) {
        synchronized(roles) {
            roles.clear()
            for (message in messages) {
                val user = message.userInfo ?: continue
                roles[user.uid] = ArrayList(user.getRoles())
            }
        }
    }

    /** The roles of the user's latest message in the chat, or an empty list. */
    @JvmStatic
    fun getRolesByUid(uid: Long): MutableList<Int> = synchronized(roles) { ArrayList(roles[uid].orEmpty()) }

    @JvmStatic
    fun getRoles(uid: Long): MutableList<Int> = getRolesByUid(uid)
}
