package com.lorrenia.quasato.online.dialog

/** The confirm button of a [ConfirmCheckDialog] was pressed, with its check box ticked or not. */
interface OnConfirmListener {
    fun onConfirm(checked: Boolean)
}
