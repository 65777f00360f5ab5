/*
 * Abstract presenter for an album list bound to FamilyListView: reloads the list and applies an
 * AlbumModel filter.
 */
package family

import com.lorrenia.quasato.core.mvp.BasePresenter
import com.lorrenia.quasato.familylib.component.FamilyAlbumBinder

/**
 * description:展示家族相册列表
 */

abstract class FamilyListPresenter : BasePresenter<FamilyListView>() {
    override fun getViewClass(): Class<FamilyListView> = FamilyListView::class.java

    /**
     * 重新加载列表
     */
    abstract fun reloadList()

    /**
     * 应用排序/搜索条件
     */
    abstract fun applyFilter(filter: FamilyAlbumBinder.AlbumModel)

    /**
     * Mutable nullable search keyword kept on the presenter for subclasses.
     */
    var keyword: String? = null
}
