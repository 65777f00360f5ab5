/*
 * Base class for the live room's bottom dialogs. onCreate applies the LiveBottomSheetDialog style,
 * and onCreateDialog builds a ThemedDialog with that theme. It then sets outside-touch cancelling
 * from an overridable hook, clears the material bottom-sheet container's background if that view
 * exists, and installs the bottom dialog window animation.
 */
package com.lorrenia.livelib.room.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.viewbinding.ViewBinding
import com.lorrenia.livelib.R
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import widget.ThemedDialog

abstract class BaseLiveBottomDialogFragment<V: ViewBinding> : MVVMBaseDialogFragment<V>() {

    /**
     * Subclasses return false here to keep the dialog open when the user touches outside it.
     */
    open fun shouldCancelOnTouchOutside(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set here, before onCreateDialog runs, so that `theme` there returns
        // this style.
        setStyle(STYLE_NORMAL, R.style.LiveBottomSheetDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // When the fragment has no context, the dialog falls back to the superclass's dialog.
        val dialog = context?.let {
            ThemedDialog(it, theme)
        } ?: super.onCreateDialog(savedInstanceState)

        dialog.setCanceledOnTouchOutside(shouldCancelOnTouchOutside())

        // If the dialog has no design_bottom_sheet view, findViewById returns null and the
        // background change is skipped.
        dialog.findViewById<View?>(com.google.android.material.R.id.design_bottom_sheet)?.setBackgroundResource(
            android.R.color.transparent
        )

        // The window's attributes are edited here and then assigned back below, so the window
        // applies the new animation.
        val lp = dialog.window?.attributes?.apply {
            windowAnimations = com.lorrenia.quasato.general.R.style.BottomDialogAnimation
        }
        if (lp != null && dialog.window != null) {
            dialog.window?.attributes = lp
        }
        return dialog
    }
}
