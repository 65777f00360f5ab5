/*
 * Builds a two-button dialog through DialogUtils with the invisible-status title and message;
 * confirm runs the callback and then closes it, cancel only closes it.
 */
package com.lorrenia.quasato.view

import android.app.Activity
import com.melodi.android.melodi.R
import dialogs.DialogUtils

/** Asks before the user appears offline: [onConfirm] runs only when they confirm. */
class AlertDialogHelper(private val activity: Activity, private val onConfirm: () -> Unit) {
    fun show() {
        DialogUtils.createDialog(
            activity, activity.getString(R.string.status_invisible), activity.getString(R.string.it_will_hide_the_green_spot),
            activity.getString(R.string.txt_confirm), { dialog, _ ->
                onConfirm()
                // The dialog closes only after onConfirm returns, so the callback runs while it is
                // still showing.
                dialog.dismiss()
            }, activity.getString(R.string.Cancel), { dialog, _ -> dialog.dismiss() }
        ).show()
    }
}
