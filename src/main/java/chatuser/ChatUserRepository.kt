package chatuser

import com.lorrenia.quasato.chatinterfacelib.bean.ChatUserBean
import java.util.concurrent.ConcurrentHashMap

/**
 * The chat pages' cache of the users they show, by user id or IM id: filled as user profiles load,
 * read when cells draw a sender.
 */
object ChatUserRepository {

    private val users = ConcurrentHashMap<String, ChatUserBean>()

    @JvmStatic
    fun getInstance(): ChatUserRepository = this

    @JvmStatic
    fun get(): ChatUserRepository = this

    @JvmStatic
    fun getService(): ChatUserRepository = this

    fun saveUser(user: ChatUserBean) {
        user.id?.let { users[it] = user }
        user.imId?.let { users[it] = user }
    }

    fun getUser(id: String?): ChatUserBean? = id?.let { users[it] }

    fun getCachedUser(id: String?): ChatUserBean? = getUser(id)

    fun clear() {
        users.clear()
    }
}
