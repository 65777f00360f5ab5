/*
 * Base for dialog fragments whose views bind through ChatGiftCardBinding. It builds the dialog in
 * the fragment's theme and clears the background of the view found by R.id.e. It also sets the
 * window's enter and exit animation to BottomDialogAnimation.
 */
package com.lorrenia.ktvlib.base.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import binding.ChatGiftCardBinding
import com.google.android.material.R
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.general.R as GeneralR
import dialogs.ThemedDialog

abstract class BaseBottomSheetDialogFragment<V : ChatGiftCardBinding> : MVVMBaseDialogFragment<V>() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // ThemedDialog is used only when a context exists; otherwise the parent's dialog is used.
        val dialog: Dialog = context?.let {
            ThemedDialog(it, theme)
        } ?: super.onCreateDialog(savedInstanceState)
        val bottomSheet = dialog.findViewById<View>(R.id.e)
        bottomSheet?.setBackgroundResource(android.R.color.transparent)
        val attributes = dialog.window?.attributes
        attributes?.windowAnimations = GeneralR.style.BottomDialogAnimation
        // The modified attributes are written back through the window so the new animation takes
        // effect.
        if (attributes != null) {
            dialog.window?.attributes = attributes
        }
        return dialog
    }
}
