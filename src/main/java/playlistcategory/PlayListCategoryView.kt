package playlistcategory

import com.lorrenia.quasato.core.mvp.MvpView

/**
 * A playlist category's page: its title, the playlists (with a load-more or no-more row), and the
 * loading, empty and error states. The presenter tells it under its own names too, which hand on.
 */
interface PlayListCategoryView : MvpView {
    fun setLoadingVisible(visible: Boolean)
    fun onLoadMoreFailed(errorMessage: String?)
    fun onDataLoaded(data: List<Any>, isLoadMore: Boolean)
    fun showNetworkError()
    fun setTitle(title: String?)
    fun showError()
    fun showEmpty()

    fun showModels(models: List<Any>, showMore: Boolean) = onDataLoaded(models, showMore)
    fun showLoading(visible: Boolean) = setLoadingVisible(visible)
    fun showApiError() = showError()
    fun showNetError() = showNetworkError()
    fun showTitle(title: String?) = setTitle(title)

    /** A next page failed to load: the message shows in the list's load-more row. */
    fun showToast(message: String) = onLoadMoreFailed(message)
}
