/*
 * View contract for a list with loading, empty, network-error, refresh and load-more states.
 */
package user.friends

import com.lorrenia.quasato.core.mvp.MvpView

interface RefreshableView : MvpView {

    fun showItems(items: List<Any>, isLoadMore: Boolean)

    fun showLoading()

    fun showEmptyView()

    fun showNetworkError()

    fun hideLoadMore()

    fun hideRefresh()


}
