package com.lorrenia.quasato.familylib.ui

/** Told when the user confirms a family task dialog with its guide button. */
interface FamilyTaskDialogListener {
    fun onConfirm()
}
