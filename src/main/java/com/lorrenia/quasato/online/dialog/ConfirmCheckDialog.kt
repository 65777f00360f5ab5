package com.lorrenia.quasato.online.dialog

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.widget.CheckBox
import com.lorrenia.quasato.shared.resource.R

/**
 * The room's ear-back confirmation (the drawer's ear-back entry): confirm with a check box; the
 * listener gets whether the box was ticked.
 */
class ConfirmCheckDialog(context: Context) : AlertDialog(context) {
    private val checkBox = CheckBox(context).apply { setText(R.string.settings_earback) }
    private var listener: OnConfirmListener? = null

    init {
        setTitle(R.string.settings_earback)
        setView(checkBox)
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.confirm)) { _, _ ->
            listener?.onConfirm(checkBox.isChecked)
        }
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.cancel)) { _, _ -> }
    }

    fun setOnConfirmListener(listener: OnConfirmListener?) {
        this.listener = listener
    }
}
