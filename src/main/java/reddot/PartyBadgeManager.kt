package reddot

/** The party tab's badge: whether it shows and its count (0 for a plain dot). */
object PartyBadgeManager {
    @JvmStatic
    var isShowing: Boolean = false
        private set

    @JvmStatic
    var count: Int = 0
        private set

    @JvmStatic
    fun update(show: Boolean, count: Int) {
        isShowing = show
        this.count = if (show) count else 0
    }
}
