/*
 * Abstract presenter bound to FilterView that holds the selected style and beauty filters, while
 * subclasses supply selection, refresh, paging and intensity handling.
 */
package live.filter

import com.lorrenia.livelib.bean.LiveFilterBean
import com.lorrenia.quasato.core.mvp.BasePresenter

abstract class LiveFilterPresenter : BasePresenter<FilterView>() {
    /**
     * Current style and beauty selections, null until a subclass or caller assigns them.
     */
    var filter: LiveFilterBean? = null
    var beautyFilter: LiveFilterBean? = null

    /** 选择滤镜位置 */
    abstract fun selectFilter(position: Int)

    /** 刷新滤镜 */
    abstract fun refreshFilters()

    /** 刷新子滤镜 */
    abstract fun refreshSubFilters()

    /** 获取滤镜当前的子滤镜列表 */
    abstract fun getFilterItems(): List<LiveFilterBean>

    override fun getViewClass(): Class<*> {
        return FilterView::class.java
    }

    /** 显示滤镜类（美颜、常规） */
    abstract fun showFilters(filters: ArrayList<LiveFilterBean>, position: Int)

    /** 显示子滤镜列表 */
    abstract fun showSubFilters(filters: ArrayList<LiveFilterBean>, position: Int)

    /** 显示子滤镜某一页 */
    abstract fun showSubFilterPage(filters: List<Any>, position: Int)

    /** 显示局部滤镜分页 */
    abstract fun showFilterPage(filters: List<Any>, position: Int)

    /** 更新滤镜强度信息 */
    abstract fun updateFilterIntensity(index: Int, intensity: Float, isStyle: Boolean)
}
