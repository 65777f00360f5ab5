package ei0

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * The main screen's prompts: whether one of its dialogs is up, so that no other prompt opens over
 * it, and the subscriptions of the checks that may open one.
 */
object DisposableHub {
    private var dialogShowing = false
    private val disposables = CompositeDisposable()

    @JvmStatic
    fun isDialogShowing(): Boolean = dialogShowing

    @JvmStatic
    fun canShowDialog(): Boolean = !dialogShowing

    @JvmStatic
    fun setDialogShowing(showing: Boolean) {
        dialogShowing = showing
    }

    @JvmStatic
    fun markDialogShowing() = setDialogShowing(true)

    @JvmStatic
    fun onDialogShow() = setDialogShowing(true)

    @JvmStatic
    fun onDialogDismissed() = setDialogShowing(false)

    @JvmStatic
    fun onDialogDismiss() = setDialogShowing(false)

    @JvmStatic
    fun addDisposable(disposable: Disposable?) {
        if (disposable != null) disposables.add(disposable)
    }
}
