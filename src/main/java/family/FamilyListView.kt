/*
 * View contract for an album list: empty placeholder, hide loading, and rendering a full
 * AlbumModel list.
 */
package family

import com.lorrenia.quasato.core.mvp.MvpView
import com.lorrenia.quasato.familylib.component.FamilyAlbumBinder

/**
 * description:展示家族相册列表
 */

interface FamilyListView : MvpView {

    /**
     * Shows one AlbumModel on its own, apart from showList.
     */
    fun showItem(data: FamilyAlbumBinder.AlbumModel)

    /**
     * 显示没有相册的占位布局
     */
    fun showEmpty()

    /** 隐藏加载布局 */
    fun hideLoading()

    /**
     * 展示相册列表
     * @param: dataList 相册列表
     */
    fun showList(dataList: List<FamilyAlbumBinder.AlbumModel>)
}
