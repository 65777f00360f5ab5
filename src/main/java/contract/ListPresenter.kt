package contract

/** The presenter of a paged list: load the first page, the next one, and start or stop with its page. */
interface ListPresenter {
    fun load()

    fun loadMore()

    fun start()

    fun stop()
}
