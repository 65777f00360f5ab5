package uh0

/** The presenter of a paged list (BasePullRecyclerViewFragment's): load the first page again, the next page, stop. */
interface FriendRelationFormatter {
    fun refresh()

    fun loadMore()

    fun stop()
}
