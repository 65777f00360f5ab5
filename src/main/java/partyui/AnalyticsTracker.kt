package partyui

/**
 * Whether the party room counts as the page the user is on for its stay tracking: the room content page
 * (arch.NewContentFragment) turns it off while its quit dialog is up. Written from its calls.
 */
object AnalyticsTracker {
    @JvmStatic
    var active: Boolean = true
        private set

    @JvmStatic
    fun setActive(active: Boolean) {
        this.active = active
    }

    /** The live screenshot share's text used last (this run only), which the next share skips; "" before any. */
    private var lastShareContent: String = ""

    @JvmStatic
    fun getLastShareContent(): String = lastShareContent

    @JvmStatic
    fun saveShareContent(content: String) {
        lastShareContent = content
    }
}
