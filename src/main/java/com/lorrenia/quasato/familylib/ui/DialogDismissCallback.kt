package com.lorrenia.quasato.familylib.ui

/**
 * Told when a family task dialog closes (the task page's dialogs): the reward dialog's guide button
 * ([onConfirm]) and the check-in dialog's close ([onClose]) are that close under other names.
 */
interface DialogDismissCallback : FamilyTaskDialogListener {
    fun onDismiss()

    override fun onConfirm() = onDismiss()

    fun onClose() = onDismiss()
}

/** The check-in dialog's listener: [DialogDismissCallback]. */
typealias DialogListener = DialogDismissCallback
