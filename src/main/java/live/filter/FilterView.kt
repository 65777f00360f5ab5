/*
 * Declares the view calls for listing top-level and sub filters, highlighting a position and
 * reporting errors.
 */
package live.filter

import com.lorrenia.quasato.core.mvp.MvpView

interface FilterView : MvpView {
    /** 显示滤镜类（美颜、常规） */
    fun showFilters(filters: List<Any>, forceUpdate: Boolean = false)

    fun highlightFilter(position: Int)

    /** 显示子滤镜类（子项美颜、子项常规） */
    fun showSubFilters(filters: List<Any>, forceUpdate: Boolean = false)

    /** 显示错误信息 */
    fun showError(error: Throwable)
}
