package roomevent

import com.lorrenia.quasato.user.model.UserModel

/** Asks the room's menu to open the half-screen chat with [user] (none: the inbox), from [source], with [triggerText] typed. */
class ShowHalfChatEvent(
    private val user: UserModel?,
    private val source: String?,
    private val triggerText: String?
) {
    fun getUser(): UserModel? = user

    fun getSource(): String? = source

    fun getTriggerText(): String? = triggerText
}
