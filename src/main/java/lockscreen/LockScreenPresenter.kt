package lockscreen

import com.lorrenia.quasato.core.mvp.BasePresenter

/** Loads what the lock screen shows. */
abstract class LockScreenPresenter : BasePresenter<LockScreenView>() {
    abstract fun loadData()

    override fun getViewClass(): Class<*> = LockScreenView::class.java
}
