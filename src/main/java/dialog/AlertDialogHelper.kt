package dialog

import android.app.Activity
import android.app.Dialog
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables

/**
 * Dialogs waiting for the main screen: each is shown in turn, the next when the one before is
 * dismissed, and then the given callback runs.
 */
object AlertDialogHelper {
    private val pending = ArrayDeque<(Activity) -> Dialog>()

    @JvmStatic
    fun post(factory: (Activity) -> Dialog) {
        pending.addLast(factory)
    }

    /**
     * Shows the waiting dialogs one after another, then calls [onDone]. Null when none waits;
     * disposing the result dismisses the dialog shown and drops the callback.
     */
    @JvmStatic
    fun showPending(activity: Activity, onDone: () -> Unit): Disposable? {
        if (pending.isEmpty()) return null
        var current: Dialog? = null
        var disposed = false
        fun showNext() {
            if (disposed) return
            val factory = pending.removeFirstOrNull()
            if (factory == null || activity.isFinishing) {
                onDone()
                return
            }
            current = factory(activity).apply {
                setOnDismissListener { showNext() }
                show()
            }
        }
        showNext()
        return Disposables.fromAction {
            disposed = true
            current?.setOnDismissListener(null)
            current?.dismiss()
        }
    }

    @JvmStatic
    fun clear() {
        pending.clear()
    }
}
