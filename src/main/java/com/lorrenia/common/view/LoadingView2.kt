package com.lorrenia.common.view

import android.app.Activity
import android.content.Context
import com.lorrenia.common.view.dialog.LoadingDialog

/**
 * The loading dialog as the screens drive it: show(cancelable, cancelOnTouchOutside, message)
 * opens it, hide()/hideLoading() and dismiss() close it.
 */
class LoadingView2(context: Context) : LoadingDialog(context) {

    @JvmOverloads
    fun show(cancelable: Boolean, cancelOnTouchOutside: Boolean = false, message: String? = null) {
        val activity = context as? Activity
        if (activity != null && (activity.isFinishing || activity.isDestroyed)) return
        setCancelable(cancelable)
        setCanceledOnTouchOutside(cancelable && cancelOnTouchOutside)
        setMessage(message)
        if (!isShowing) super.show()
    }

    @JvmOverloads
    fun showLoading(cancelable: Boolean = true, cancelOnTouchOutside: Boolean = false) = show(cancelable, cancelOnTouchOutside)

    /** Closes the dialog (a loading dialog is not kept hidden). */
    override fun hide() {
        if (isShowing) dismiss()
    }

    fun hideLoading() = hide()
}
