/*
 * Abstract props presenter declaring paged loading by page and page size, and list updates with a
 * selected position.
 */
package capture

import component.PlayerCore

import com.lorrenia.quasato.core.mvp.BasePresenter

internal abstract class PropsPresenter : BasePresenter<PropsView>() {

    override fun getViewClass(): Class<*> {
        return PropsPresenterView::class.java
    }

    abstract fun loadPropsPage(page: Int, pageSize: Int)
    abstract fun updatePropsList(list: List<PlayerCore.PropItem>, selectPos: Int)
}
