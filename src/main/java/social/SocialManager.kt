package social

import com.lorrenia.quasato.user.UserManager

/** The social features' state for the signed-in user: after a login it belongs to the new user. */
class SocialManager private constructor() {
    var userId: String? = null
        private set

    fun onLogin() {
        userId = UserManager.getUserId()
    }

    companion object {
        private val INSTANCE = SocialManager()

        @JvmStatic
        fun getInstance(): SocialManager = INSTANCE
    }
}
