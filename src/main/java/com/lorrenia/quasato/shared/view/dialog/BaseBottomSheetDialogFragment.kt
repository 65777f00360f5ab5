package com.lorrenia.quasato.shared.view.dialog

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.lorrenia.quasato.shared.view.dialog.bottomsheet.BottomSheetDialogFragment

/** A bottom sheet page whose sheet can be dragged down (to close it) unless [isDraggable] says no. */
abstract class BaseBottomSheetDialogFragment : BottomSheetDialogFragment() {

    open fun isDraggable(): Boolean = true

    override fun onStart() {
        super.onStart()
        (dialog as? BottomSheetDialog)?.behavior?.isDraggable = isDraggable()
    }
}
