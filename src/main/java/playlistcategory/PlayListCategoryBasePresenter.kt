package playlistcategory

import com.lorrenia.quasato.core.mvp.BasePresenter

/** What a playlist category's page asks of its presenter. */
abstract class PlayListCategoryBasePresenter : BasePresenter<PlayListCategoryView>() {
    abstract fun requestCategory(cateGory: Int)
    abstract fun renderItems(showMore: Boolean = false)
    abstract fun loadMore()
}
