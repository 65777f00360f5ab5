package auth

import com.lorrenia.quasato.user.UserManager

/** The signed-in user's API token, as the web bridge's fetchToken asks for it (off the main thread). */
object SvgaCallback {
    /** The user's token; throws when no user is signed in. [scope] and [refresh] change nothing: the app keeps one token. */
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic
    fun fetchToken(scope: String?, refresh: Boolean): String =
        UserManager.getToken() ?: throw IllegalStateException("no signed-in user")
}
