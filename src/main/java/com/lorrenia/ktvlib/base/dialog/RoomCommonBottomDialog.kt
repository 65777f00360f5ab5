/*
 * Base for bottom-sheet dialog fragments, typed by a view binding, that open at full width and
 * fully expanded. onCreate sets the RoomCommonBottomDialogTheme style before the dialog exists.
 * onCreateDialog adjusts the window, and a show listener expands the sheet once its view is in
 * place.
 */
package com.lorrenia.ktvlib.base.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import androidx.viewbinding.ViewBinding as a_2

abstract class RoomCommonBottomDialog<V : a_2> : BaseBottomSheetDialogFragment<V>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect when called before onCreateDialog, so it belongs here.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.RoomCommonBottomDialogTheme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.apply {
            // Clearing the translucent status flag and drawing system bar backgrounds lets the
            // transparent statusBarColor below take effect. Adjust-resize shrinks the window when
            // the soft keyboard opens.
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            statusBarColor = android.graphics.Color.TRANSPARENT
            setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
            )
        }
        if (dialog is BottomSheetDialog) {
            dialog.setOnShowListener { expandBottomSheet(dialog, it) }
        }
        return dialog
    }

    // Opens the sheet fully as soon as the dialog is shown
    private fun expandBottomSheet(dialog: Dialog, di: DialogInterface) {
        val bottomSheet =
            (dialog as BottomSheetDialog).delegate?.findViewById<View?>(com.google.android.material.R.id.design_bottom_sheet)
        bottomSheet?.let {
            val behavior: BottomSheetBehavior<View> = BottomSheetBehavior.from(it)
            // The peek height equals the screen height, so even a collapsed sheet shows in full.
            behavior.setPeekHeight(ScreenUtils.getScreenHeight())
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
        }
    }

}
