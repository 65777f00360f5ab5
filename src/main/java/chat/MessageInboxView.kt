package chat

/**
 * The message tab as its inbox list sees it: the list tells it the unread total, whether the list
 * is scrolled to its top (pull-to-refresh is allowed only there), whether any conversation is
 * listed, and when it is loading.
 */
interface MessageInboxView {
    fun onUnreadCountChanged(value: Int)
    fun onRefreshAllowedChanged(allowRefresh: Boolean)
    fun onChatListNotEmpty()
    fun onChatListEmpty()
    fun hideLoading()
    fun showLoading()
}
