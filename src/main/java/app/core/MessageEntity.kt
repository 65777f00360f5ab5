package app.core

/**
 * A chat request kept on the device: [id] in the requests store, its [type] ("chat" or
 * "group_invite"), the user or group it came from, whether it was read, when, its text, whether the
 * current user sent it, the shared content it carries and its message [key].
 */
data class MessageEntity(
    val id: Long,
    val type: String,
    val targetId: String,
    val isRead: Boolean,
    val time: Long,
    val message: String,
    val isSender: Boolean,
    val shareContent: String,
    val key: String
)
