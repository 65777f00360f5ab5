/*
 * View contract receiving untyped list rows, a refresh-indicator flag and failure text.
 */
package family

import com.lorrenia.quasato.core.mvp.MvpView

/**
 * description: 家族财富榜、亲密度排行榜
 */
interface AlmeLinView : MvpView {
    fun showList(list: List<Any>)
    fun setRefreshing(isRefreshing: Boolean)
    fun showFailure(errorMessage: String)
}
