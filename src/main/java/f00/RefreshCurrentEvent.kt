package f00

/** Asks the current page of the tab with this id to refresh. */
class RefreshCurrentEvent(private val tabId: Int) {
    fun tabId(): Int = tabId
}
