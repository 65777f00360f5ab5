package com.lorrenia.quasato.shared.view

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ProgressBar

/**
 * The modal spinner a screen shows while a request runs. It shows only over a live activity;
 * dismiss is safe to call when it is not showing.
 */
class WaitProgress(private val context: Context?) {
    private var dialog: Dialog? = null

    fun show() {
        val activity = context as? Activity ?: return
        if (activity.isFinishing || activity.isDestroyed) return
        val shown = dialog ?: Dialog(activity).apply {
            setContentView(ProgressBar(activity))
            setCancelable(false)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }.also { dialog = it }
        if (!shown.isShowing) shown.show()
    }

    fun dismiss() {
        dialog?.takeIf { it.isShowing }?.dismiss()
    }

}
