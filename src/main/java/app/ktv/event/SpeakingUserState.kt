package app.ktv.event

/**
 * @Des:用户说话状态
 */
class SpeakingUserState(var userId: Long = 0, var isSpeaking: Int = 0)
