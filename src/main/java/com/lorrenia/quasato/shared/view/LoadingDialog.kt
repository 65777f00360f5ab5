package com.lorrenia.quasato.shared.view

import android.content.Context

/** [com.lorrenia.common.view.dialog.LoadingDialog] under the name these importers (Java among them) use. */
open class LoadingDialog @JvmOverloads constructor(context: Context, dimBehind: Boolean = false) :
    com.lorrenia.common.view.dialog.LoadingDialog(context, dimBehind) {

    /** Shows the dialog; [cancelable] lets back close it, [cancelOnTouchOutside] a touch outside it. */
    /** Shown with [cancelable] for both back and an outside touch. */
    fun show(cancelable: Boolean) = show(cancelable, cancelable)

    /** [show] under the name the family invite page calls. */
    fun showLoading() = show()

    fun show(cancelable: Boolean, cancelOnTouchOutside: Boolean) {
        setCancelable(cancelable)
        setCanceledOnTouchOutside(cancelOnTouchOutside)
        show()
    }
}
