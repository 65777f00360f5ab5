package account

import com.lorrenia.quasato.user.UserManager

/** The accounts kept on the device: after a login the signed-in one is noted as the last used. */
object AccountSync {
    @JvmStatic
    var lastUserId: String? = null
        private set

    @JvmStatic
    fun onLogin() {
        lastUserId = UserManager.getUserId()
    }
}
