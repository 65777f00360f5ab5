package contract

import com.lorrenia.quasato.core.mvp.MvpView

/** A list page of the sing library as its presenter drives it: the rows loaded, an empty list, a failed load. */
interface SingListView : MvpView {
    fun onDataChanged(dataList: List<Any>)

    fun onShowEmpty()

    fun handleNetError()

    fun handleErrorMsg(code: Int, errMsg: String?)

    fun onLoadFinish()
}
