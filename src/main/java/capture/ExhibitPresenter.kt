/*
 * Abstract presenter bound to ExhibitView, adding nothing beyond the view class.
 */
package capture

import com.lorrenia.quasato.core.mvp.BasePresenter

internal abstract class ExhibitPresenter : BasePresenter<ExhibitView>() {

    override fun getViewClass(): Class<*> {
        return ExhibitView::class.java
    }
}
