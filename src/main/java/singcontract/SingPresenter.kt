package singcontract

import com.lorrenia.quasato.core.mvp.BasePresenter

/** Loads the sing library page for a [SingView]. */
abstract class SingPresenter : BasePresenter<SingView>() {

    override fun getViewClass(): Class<*> = SingView::class.java

    /** Loads the page unless it has already been loaded. */
    abstract fun loadData()

    /** Loads the page again; with force, also while a load is running. */
    abstract fun refreshData(force: Boolean)

    /** Stops any running request. */
    abstract fun release()
}
