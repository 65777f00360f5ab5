package guidestate

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Lets one reward guide (dialog or tip) show at a time: none may show while another is up. A
 * closed guide frees the way and drops the timers it held.
 */
object GuideStateManager {
    private var showing = false
    private val disposables = CompositeDisposable()

    @JvmStatic
    fun canShowGuide(): Boolean = !showing

    @JvmStatic
    fun onDialogShown() {
        showing = true
    }

    @JvmStatic
    fun setGuideShowing(value: Boolean) {
        showing = value
    }

    @JvmStatic
    fun onGuideClosed() {
        showing = false
        disposables.clear()
    }

    @JvmStatic
    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }
}
