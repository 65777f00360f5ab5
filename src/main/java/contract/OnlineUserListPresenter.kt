package contract

/** Loads a room's online users a page at a time, leaving out the users filtered. */
interface OnlineUserListPresenter {
    fun attachView(view: OnlineUserListView)

    fun detachView(retainInstance: Boolean)

    fun start()

    fun release()

    fun setFilterUids(uids: Set<Long>?)

    /** [first]: the first page again (a refresh), else the next page. */
    fun loadData(first: Boolean)
}
