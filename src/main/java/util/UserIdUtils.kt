package util

/**
 * User ids in the forms that links and chats take. The chat's id of a user is the user id itself
 * (ChatManager.getCurrentImId), so a deep link's target is the trimmed id.
 */
object UserIdUtils {

    @JvmStatic
    fun format(userId: String): String = userId.trim()

    /** A user's id as the chat (IM) names it: the user id itself; none gives "". */
    @JvmStatic
    fun toImId(userId: String?): String = userId?.trim().orEmpty()

    /** The user id behind a chat (IM) id: the same id; none gives "". */
    @JvmStatic
    fun toUserId(imId: String?): String = imId?.trim().orEmpty()
}
