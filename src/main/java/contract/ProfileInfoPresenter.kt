package contract

import com.lorrenia.quasato.core.mvp.BasePresenter

/** Drives a [MvpView]: whether the entry's fields differ from the entry as it was opened. */
abstract class ProfileInfoPresenter : BasePresenter<MvpView>() {
    abstract fun isChanged(hasPosition: Boolean, name: String, position: String, dateStart: String, dateEnd: String): Boolean

    override fun getViewClass(): Class<*> = MvpView::class.java
}
