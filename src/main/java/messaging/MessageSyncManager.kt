package messaging

/** Whether the notification lists' latest load came from the user pulling to refresh (the badge sync reads it). */
class MessageSyncManager private constructor() {
    @Volatile
    var isPullRefresh: Boolean = false
        private set

    fun setPullRefresh(pullRefresh: Boolean) {
        isPullRefresh = pullRefresh
    }

    companion object {
        private val INSTANCE = MessageSyncManager()

        @JvmStatic
        fun getInstance(): MessageSyncManager = INSTANCE
    }
}
