package chatutil

/** The kinds of chat request the requests page shows: a stranger's message and a group invite. */
object ChatRequestTypeChecker {
    private val supported = setOf("chat", "group_invite")

    @JvmStatic
    fun isSupported(type: String?): Boolean = type in supported
}
