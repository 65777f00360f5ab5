package chat

/** The message tab told how a load of its inbox ended: empty, with so many rows, or failed. */
interface MessageRefreshView {
    fun onInboxEmpty()
    fun onInboxLoaded(itemCount: Int)
    fun onInboxLoadFailed()
}
