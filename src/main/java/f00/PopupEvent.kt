package f00

/** A popup was asked for on the tab with this id (-1: none). */
class PopupEvent(private val tabId: Int = -1) {
    fun tabId(): Int = tabId
}
