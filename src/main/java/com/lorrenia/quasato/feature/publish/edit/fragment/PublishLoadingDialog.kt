package com.lorrenia.quasato.feature.publish.edit.fragment

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.widget.TextView

/** The composer's template download progress (a percentage); cancelling it calls onCancel with the dialog. */
class PublishLoadingDialog(context: Context, private val onCancel: (PublishLoadingDialog) -> Unit) : Dialog(context) {
    private val progressText = TextView(context).apply { gravity = Gravity.CENTER }

    init {
        setContentView(progressText)
        setOnCancelListener { onCancel(this) }
        setProgress(0)
    }

    fun setProgress(progress: Int) {
        progressText.text = "$progress%"
    }

    fun setComplete(complete: Boolean) {
        if (complete) setProgress(100)
    }
}
