package session

import com.lorrenia.quasato.user.UserManager

/** The signed-in user as a live room's seats name it. */
class LiveUserSession private constructor() {
    /** The user's uid, "" for none. */
    fun getUid(): String = UserManager.getUserId().orEmpty()

    companion object {
        private val instance = LiveUserSession()

        @JvmStatic
        fun getInstance(): LiveUserSession = instance
    }
}
