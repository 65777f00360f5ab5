package relation

/** Whether a relationship dialog (a friendship or love space card) is up over the page. */
object FriendRelationFormatter {
    private var showing = 0
    private val listeners = mutableListOf<() -> Unit>()

    /** [listener] hears each time a relationship dialog shows or goes (the shop's sound preview listens while it plays). */
    @JvmStatic
    fun subscribe(listener: () -> Unit) {
        listeners.add(listener)
    }

    @JvmStatic
    fun unsubscribe(listener: () -> Unit) {
        listeners.remove(listener)
    }

    @JvmStatic
    fun isShowing(): Boolean = showing > 0

    @JvmStatic
    fun onDialogShown() {
        showing++
        listeners.toList().forEach { it() }
    }

    /** The relation ids the live call's participant list is asked with; this build keeps none. */
    @JvmStatic
    fun getIds(): List<String> = emptyList()

    @JvmStatic
    fun onDialogDismissed() {
        if (showing > 0) showing--
        listeners.toList().forEach { it() }
    }
}
