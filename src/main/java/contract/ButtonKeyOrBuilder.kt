package contract

/**
 * The view of a paged list presenter (SingSubpagePresenter): it shows the loading state, each new
 * list of items, the end of a page and the errors.
 */
interface ButtonKeyOrBuilder<T> {
    fun onLoading()

    fun onDataChanged(datas: List<T>)

    fun onDetailChanged(list: List<T>?)

    fun onLoadFinish()

    fun onLoadMoreFinish(hasMore: Boolean)

    fun handleErrorMsg(errMsg: String?)

    fun handleNetError()

    fun getTabName(): String?
}
