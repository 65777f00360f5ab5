package userevent

/** A user's name or avatar changed: chats and request lists showing the user update them. */
class UserInfoEvent @JvmOverloads constructor(val userId: String, val name: String?, val avatar: String? = null)
