package com.lorrenia.common.view

import android.app.Activity
import android.content.Context
import com.lorrenia.common.view.dialog.LoadingDialog

/**
 * The loading dialog as the screens drive it: show(cancelable, cancelOnTouchOutside, message)
 * opens it, hide()/hideLoading() and dismiss() close it. Screens make it as a field, before their
 * activity has its context, so the dialog itself is made when it is first shown.
 */
class LoadingView2(context: Context?) {

    private val context: Context = requireNotNull(context) { "a loading view needs a context" }

    private var dialog: LoadingDialog? = null
    private var cancelable = true

    val isShowing: Boolean get() = dialog?.isShowing == true

    fun setCancelable(cancelable: Boolean) {
        this.cancelable = cancelable
        dialog?.setCancelable(cancelable)
    }

    fun show() = show(cancelable)

    @JvmOverloads
    fun show(cancelable: Boolean, cancelOnTouchOutside: Boolean = false, message: String? = null) {
        val activity = context as? Activity
        if (activity != null && (activity.isFinishing || activity.isDestroyed)) return
        val shown = dialog ?: LoadingDialog(context).also { dialog = it }
        shown.setCancelable(cancelable)
        shown.setCanceledOnTouchOutside(cancelable && cancelOnTouchOutside)
        shown.setMessage(message)
        if (!shown.isShowing) shown.show()
    }

    @JvmOverloads
    fun showLoading(cancelable: Boolean = true, cancelOnTouchOutside: Boolean = false) = show(cancelable, cancelOnTouchOutside)

    /** Closes the dialog (a loading dialog is not kept hidden). */
    fun hide() {
        dialog?.takeIf { it.isShowing }?.dismiss()
    }

    fun dismiss() = hide()

    fun hideLoading() = hide()
}
