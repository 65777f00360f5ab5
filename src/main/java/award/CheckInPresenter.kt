package award

import com.lorrenia.quasato.core.mvp.BasePresenter

/** The daily check-in page's presenter. */
abstract class CheckInPresenter : BasePresenter<CheckInView>() {
    override fun getViewClass(): Class<*> = CheckInView::class.java
}
