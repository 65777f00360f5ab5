package playerstate

/** Whether the player page has been closed (its activity destroyed). */
object PlayerStateManager {
    @Volatile
    private var pageDestroyed: Boolean = false

    @JvmStatic
    fun setPageDestroyed(destroyed: Boolean) {
        pageDestroyed = destroyed
    }
}
