package com.lorrenia.quasato.util

import android.app.Activity
import dialog.AlertDialogHelper

/** The dialogs due at launch: shown on the main screen, in turn, when it first resumes. */
object LaunchDialogHelper {
    @JvmStatic
    fun show(activity: Activity, firstResume: Boolean) {
        if (!firstResume) return
        AlertDialogHelper.showPending(activity) {}
    }
}
