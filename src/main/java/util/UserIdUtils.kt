package util

/**
 * User ids in the forms that links and chats take. The chat's id of a user is the user id itself
 * (ChatManager.getCurrentImId), so a deep link's target is the trimmed id.
 */
object UserIdUtils {

    @JvmStatic
    fun format(userId: String): String = userId.trim()
}
