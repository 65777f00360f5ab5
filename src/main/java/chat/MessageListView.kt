package chat

/** The inbox list that the message tab holds, as the tab drives it. */
interface MessageListView {
    /** Reloads the conversations (the tab's timer and a reshown page). */
    fun refreshConversations()

    /** Pull-to-refresh was turned off: the list pages by scrolling instead. */
    fun onRefreshDisabled()

    /** Reloads the list; [force] when the user pulled to refresh. */
    fun reload(force: Boolean)

    /** The tab came back into view without being recreated. */
    fun onPageReshown()

    /** The IM connection is up again. */
    fun onConnected()
}
