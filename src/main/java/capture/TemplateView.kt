/*
 * Template view callbacks: show a list, both arguments defaulting to null, show one stored
 * template, or report an error.
 */
package capture

import component.SessionCore

import com.lorrenia.quasato.core.mvp.MvpView

import model.TemplateDBModel

interface TemplateView : MvpView {
    fun showTemplateList(dataList: List<SessionCore.TemplateItem>? = null, selectId: Int? = null)
    fun showTemplateDetail(db: TemplateDBModel)

    fun showError(e: Throwable)
}
