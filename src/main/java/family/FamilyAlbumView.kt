/*
 * View contract for an album detail screen: empty placeholder, a paged photo list, failure text
 * and the album detail bean.
 */
package family

import android.os.Handler
import com.lorrenia.quasato.core.mvp.MvpView
import com.lorrenia.quasato.familylib.bean.FamilyAlbumDetailBean

/**
 * description:展示家族相册详情
 */

interface FamilyAlbumView : MvpView {

    /**
     * 展示没有图片的占位布局
     */
    fun showEmpty()

    /**
     * 显示图片列表
     * @param: dataList 图片列表
     * @param: hasMore 是否有下页数据
     */
    fun showPhotos(dataList: List<Any>, hasMore: Boolean)

    /** 隐藏加载布局 */
    fun hideLoading()

    /**
     * Gives the presenter the view's Handler for posting work to that Handler's thread.
     */
    fun getHandler(): Handler

    /**
     * Takes an untyped result object; the implementation decides how to display it.
     */
    fun showResult(msg: Any)

    /**
     * 显示失败消息
     */
    fun onFail(errMsg: String)

    /**
     * 展示相册详情
     */
    fun showDetail(info: FamilyAlbumDetailBean?)
}
