package mvp

import com.lorrenia.quasato.core.mvp.BasePresenter
import trendbillboard.TrendBillboardView

/** Loads the billboard page's tab for its view. */
abstract class TrendBillboardPresenter : BasePresenter<TrendBillboardView>() {
    abstract fun loadTabs()

    override fun getViewClass(): Class<*> = TrendBillboardView::class.java
}
