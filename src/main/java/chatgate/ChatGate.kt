package chatgate

import com.lorrenia.quasato.user.UserManager

/** Whether the user may open a chat from a live room at once: a signed-in user may; a guest is asked to sign in first. */
object ChatGate {
    @JvmStatic
    fun isAllowed(): Boolean = UserManager.isLoggedIn()
}
