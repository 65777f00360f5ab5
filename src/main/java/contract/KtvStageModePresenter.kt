package contract

import android.content.Intent
import com.lorrenia.quasato.core.mvp.BasePresenter

/** What the KTV room's stage mode page asks of its presenter (presenter.KtvStageModePresenterImpl does it). */
abstract class KtvStageModePresenter : BasePresenter<KtvStageModeView>() {
    override fun getViewClass(): Class<*> = KtvStageModeView::class.java

    /** Reads the room the page was opened for. */
    abstract fun parseIntent(intent: Intent?)

    abstract fun loadData()

    abstract fun updateStageModeState(isOpen: Boolean)

    abstract fun updateTargetStarLight(starlight: Int)
}
