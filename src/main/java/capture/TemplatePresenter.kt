/*
 * Abstract presenter for TemplateView, declaring selection by an optional id and loading a list
 * with a selected position.
 */
package capture

import component.SessionCore

import com.lorrenia.quasato.core.mvp.BasePresenter

internal abstract class TemplatePresenter : BasePresenter<TemplateView>() {
    override fun getViewClass(): Class<*> {
        return TemplateView::class.java
    }

    abstract fun selectTemplate(currentId: Long?)
    abstract fun loadTemplates(items: List<SessionCore.TemplateItem>, selectPos: Long)
}
