package user

/** The signed-in user as the application reads it: com.lorrenia.quasato.user.UserManager's. */
object UserManager {
    /** The signed-in user's id, "" when no one is signed in. */
    @JvmStatic
    fun getUserId(): String = com.lorrenia.quasato.user.UserManager.getUserId() ?: ""
}
