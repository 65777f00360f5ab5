package app.ktv.view

import com.lorrenia.quasato.core.mvp.BasePresenter

/** The room PK matching dialog's presenter. */
abstract class PkMatchingPresenter : BasePresenter<PkMatchingView>() {
    override fun getViewClass(): Class<*> = PkMatchingView::class.java

    /** The dialog's cancel: withdraws the room's application; the presenter closes the dialog. */
    abstract fun cancelMatching()
}
