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

    /** With no percentage to show (a template being prepared), the dialog shows its message alone. */
    fun setIndeterminate(indeterminate: Boolean) {
        if (indeterminate) progressText.text = message ?: ""
    }

    private var message: CharSequence? = null

    fun setMessageText(text: CharSequence) {
        message = text
        progressText.text = text
    }
}
