package trendvisibility

/** Whether the follow feed is on screen, and when it was last seen from its top. */
object FeedVisibilityManager {

    var isVisible: Boolean = false
        private set

    var lastTopVisibleTime: Long = 0L
        private set

    fun setVisible(visible: Boolean) {
        isVisible = visible
    }

    fun getInstance(): FeedVisibilityManager = this

    fun onTopVisible() {
        lastTopVisibleTime = System.currentTimeMillis()
    }
}
