package inputdialog

import android.content.DialogInterface

/** The confirm button of an input dialog: the text typed and the check box's state (null when the dialog has none). */
interface InputCallback {
    fun onConfirm(dialog: DialogInterface, text: String, isChecked: Boolean?)
}
