package app.ktv.event

/**
 * Description  唱歌指令状态通知
 *
 * @param status 状态
 */
data class SingCommandNotifyEvent(val status: Int)
