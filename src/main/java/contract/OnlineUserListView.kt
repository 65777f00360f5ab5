package contract

/** The room's online user list as its presenter fills it. */
interface OnlineUserListView {
    fun showOnlineUsers(items: List<Any>, totalCount: Int, nobleCount: Int, hasMore: Boolean)

    fun onLoadComplete()

    fun showLoading()

    fun showEmpty()

    fun showNetworkError(message: String)
}
