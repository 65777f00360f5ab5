/*
 * Shows a dialog only once checkBlock returns true, rechecking after delayInMills until
 * tryShowTimes attempts are used up. tryShow either runs the creator or schedules itself to run
 * again, and the delaying flag and the weak dialog reference stop a second timer or a second
 * dialog. Registered as a lifecycle observer, onDestroy cancels the pending timer, may dismiss the
 * dialog and unregisters the helper.
 */
package com.lorrenia.ktvlib.base.dialog

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import n71.o_2
import q71.a_2
import r71.b_2
import user.UserManager

class DialogDelayShowHelper(
    private val delayInMills: Long,
    private val tryShowTimes: Int,
    private val autoDismissWhenDestroy: Boolean,
    private val checkBlock: () -> Boolean
) : DefaultLifecycleObserver {
    /**
     * Weak, so the helper does not keep a dismissed dialog alive; it starts empty, so the first
     * isAdded check passes.
     */
    private var dialogRef: WeakReference<DialogFragment> = WeakReference(null)
    private var disposable: b_2? = null
    private var delaying = false
    private var tryCount = 0

    private fun updateDialogRef(dialogShowCreator: () -> DialogFragment) {
        dialogRef = WeakReference(dialogShowCreator())
    }

    private fun scheduleShow(dialogShowCreator: () -> DialogFragment) {
        delaying = true
        disposable = o_2.timer(delayInMills, TimeUnit.MILLISECONDS).observeOn(a_2.a())
            .subscribe({
                delaying = false
                tryShow(dialogShowCreator)
            }, {
                //ignore
            })
    }

    fun tryShow(dialogShowCreator: () -> DialogFragment) {
        if (dialogRef.get()?.isAdded == true) return
        if (delaying) return
        // -1 means no limit on the number of attempts
        if (tryShowTimes != -1 && tryCount >= tryShowTimes) return
        if (!UserManager.isLoggedIn()) return
        if (checkBlock.invoke()) {
            updateDialogRef(dialogShowCreator)
        } else {
            scheduleShow(dialogShowCreator)
        }
        // Counts both created and rescheduled attempts. With tryShowTimes 3 and checkBlock always
        // false, calls one to three each schedule a timer, and the fourth call returns at the
        // limit.
        tryCount++
    }

    override fun onDestroy(owner: LifecycleOwner) {
        if (disposable?.isDisposed == false) {
            disposable?.dispose()
        }
        dialogRef.get()?.let { dialog ->
            if (dialog.isVisible && autoDismissWhenDestroy) {
                dialog.dismissAllowingStateLoss()
            }
        }
        super.onDestroy(owner)
        owner.lifecycle.removeObserver(this)
    }
}
