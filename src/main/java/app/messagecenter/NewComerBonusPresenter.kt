/*
 * Paged presenter for NewComerBonusView, backed by a NewComerBonusDataSource built from applyType.
 */
package app.messagecenter

import com.lorrenia.quasato.general.base.PagePresenter
import messagedata.NewComerBonusDataSource

abstract class NewComerBonusPresenter(applyType: String)
    : PagePresenter<Any, NewComerBonusView>(
    NewComerBonusDataSource(applyType),
    NewComerBonusPresenter.IdentityFunction(),
    null
) {

    override fun getViewClass(): Class<NewComerBonusView> {
        return NewComerBonusView::class.java
    }

    /**
     * Returns each loaded item unchanged, serving as the page's conversion function.
     */
    protected class IdentityFunction : Function1<Any, Any> {
        override fun invoke(p1: Any): Any {
            return p1
        }
    }

}
