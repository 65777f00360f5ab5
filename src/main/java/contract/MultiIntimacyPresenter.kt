package contract

import android.content.Intent
import com.lorrenia.quasato.core.mvp.BasePresenter

/** What the intimacy mode page asks of its presenter (presenter.MultiIntimacyPresenterImpl does it). */
abstract class MultiIntimacyPresenter : BasePresenter<MultiIntimacyView>() {
    override fun getViewClass(): Class<*> = MultiIntimacyView::class.java

    /** Reads the room the page was opened for. */
    abstract fun parseIntent(intent: Intent?)

    abstract fun loadData()

    abstract fun updateIntimacyState(isOpen: Boolean)
}
