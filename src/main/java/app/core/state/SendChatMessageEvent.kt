package app.core.state

/**
 * 发送私聊消息的状态通知
 */
data class SendChatMessageEvent(
    val toUserId: String?,
    val state: Int = 1,
    val errorMsg: String? = null,
)
