package contract

/** A page that shows what its [LoadDataPresenter] loads: loading, the data, a refusal or a lost connection. */
interface LoadDataView<T> {
    fun onLoading()

    fun onDataLoaded(data: T)

    fun handleErrorMsg(code: Int, msg: String?)

    fun handleNetError()

    fun onLoadFinish()
}
