package com.lorrenia.quasato.shared.view.dialog

import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.lorrenia.quasato.core.mvp.base.BaseDialogFragment

/**
 * Unwraps the context to find a hosting FragmentActivity when no dialog exists.
 */
open class CommonBaseDialogFragment : BaseDialogFragment() {

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        if (dialog == null) {
            var context: Context? = context
            // Loops while the context is a wrapper but not yet an activity; a null context ends
            // the loop at once.
            while (!(context !is ContextWrapper || context is FragmentActivity)) {
                context = context.baseContext
            }
            // No activity turns off dialog mode before super runs. With an activity, super is
            // skipped.
            if (context !is FragmentActivity) {
                showsDialog = false
            } else
                return
        }
        super.onActivityCreated(savedInstanceState)
    }

    /** Whether the dialog takes the whole screen (a bottom sheet such as the online user list says no). */
    open fun shouldFullScreen(): Boolean = true

    /** Closes the dialog while it is attached, also after the state is saved. */
    fun dismissSafely() {
        if (isAdded) {
            dismissAllowingStateLoss()
        }
    }

    /** dismissSafely under the name the room's pages call. */
    fun S3() = dismissSafely()
}
