/*
 * Presenter contract for a list that refreshes, searches and loads by ids.
 */
package user.friends

import com.lorrenia.quasato.core.mvp.BasePresenter

abstract class RefreshablePresenter : BasePresenter<RefreshableView>() {
    //刷新数据
    abstract fun refreshData()
    //根据关键字查找
    abstract fun loadByKeyword(keyword: String)
    //根据ID列表查找
    abstract fun loadByIds(userIds: List<String>)

    /**
     * isRefresh defaults to true, so calling requestData() with no argument requests a refresh.
     */
    abstract fun requestData(isRefresh: Boolean = true)

    abstract fun loadFirstPage()

}
