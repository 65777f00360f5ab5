package badge

/**
 * Whether the app's unread badge must be counted again: the message pages set it when the unread
 * total they show changes, and clear it once the messages are read.
 */
class BadgeHelper private constructor() {
    @Volatile
    var needRefresh: Boolean = false
        private set

    fun setNeedRefresh(needRefresh: Boolean) {
        this.needRefresh = needRefresh
    }

    companion object {
        private val INSTANCE = BadgeHelper()

        @JvmStatic
        fun getInstance(): BadgeHelper = INSTANCE
    }
}
