/*
 * Shows the limit as an alert that back cannot close. It gives the reason and the time left,
 * rounded up to minutes. The confirm button dismisses the alert, then calls the listener if one is
 * set.
 */
package com.lorrenia.livelib.room.dialog

import android.content.Context
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog

/** Tells the anchor that lives are limited ([type]) for [milliseconds] more, and why; the confirm goes to the listener. */
class LiveLimitDialog(private val context: Context) {
    interface Listener {
        fun onConfirm()
    }

    private var listener: Listener? = null

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun showLimit(type: Int, reason: String, milliseconds: Long) {
        // Rounds up: 60_001 ms gives 2 min and 59_999 gives 1. Zero gives 0, so only the reason
        // shows.
        val minutes = (milliseconds + 59_999) / 60_000
        SMAlertDialog.Builder(context)
            .setMessage(if (minutes > 0) "$reason ($minutes min)" else reason)
            .setCancelable(false)
            .setPositiveButton(ResourceUtils.getString(R.string.live_error_confirm))
            .setPositiveListener { dialog, _ ->
                dialog.dismiss()
                listener?.onConfirm()
            }
            .show()
    }
}
