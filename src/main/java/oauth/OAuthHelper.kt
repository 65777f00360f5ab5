package oauth

import app.session.UserPrefs

/** The signed-in user's OAuth credentials, as a page's bridge hands them out ([caller] names the asking bridge). */
object OAuthHelper {
    @JvmStatic
    fun getToken(caller: String): String = UserPrefs.oauthToken2

    @JvmStatic
    fun getSecret(caller: String): String = UserPrefs.oauthSecret2
}
