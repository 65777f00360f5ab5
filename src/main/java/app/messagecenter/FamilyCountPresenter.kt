/*
 * Presenter base bound to FamilyCountView; concrete subclasses implement loadData.
 */
package app.messagecenter

import com.lorrenia.quasato.core.mvp.BasePresenter

abstract class FamilyCountPresenter : BasePresenter<FamilyCountView>() {
    abstract fun loadData()
}
