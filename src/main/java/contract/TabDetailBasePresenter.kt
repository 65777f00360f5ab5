package contract

/** Loads a profile products page for its [TabDetailViewer]: the first page again, or the next one. */
interface TabDetailBasePresenter {
    fun refresh()

    fun loadMore()

    fun start()

    fun stop()
}
