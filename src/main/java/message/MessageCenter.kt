package message

import com.lorrenia.quasato.user.UserManager

/**
 * The message counts after a login: [refresh] drops what was counted for the user before, [sync]
 * marks the counts to be fetched for the user now signed in.
 */
class MessageCenter private constructor() {
    var userId: String? = null
        private set
    var synced = false
        private set

    fun refresh() {
        userId = UserManager.getUserId()
        synced = false
    }

    fun sync() {
        synced = userId != null
    }

    companion object {
        private val INSTANCE = MessageCenter()

        @JvmStatic
        fun getInstance(): MessageCenter = INSTANCE
    }
}
