package config

/**
 * The restricted mode switch: while it is on, the profile pages hide their social entries (friend
 * search, linked accounts, share, tags, medals and friendships).
 */
object ClickThrottle {
    var enabled: Boolean = false

    fun isEnabled(): Boolean = enabled
}
