/*
 * Builds a padded, translucent black box holding a spinner above a white message line, and makes
 * the window background transparent so only that box shows. setLoadingText passes straight to
 * setMessage, so both change the same line.
 */
package com.lorrenia.common.view.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * A modal loading dialog: a spinner with an optional message (setMessage). With [dimBehind] false
 * the screen behind is not dimmed.
 */
open class LoadingDialog @JvmOverloads constructor(context: Context, dimBehind: Boolean = false) : Dialog(context) {

    private val messageView = TextView(context).apply {
        setTextColor(Color.WHITE)
        // Starts hidden, so a dialog with no message shows only the spinner until setMessage
        // reveals the line.
        visibility = View.GONE
    }

    init {
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            // 16dp in pixels, truncated by toInt; at density 2.0 each side gets 32 px.
            val pad = (16 * context.resources.displayMetrics.density).toInt()
            setPadding(pad, pad, pad, pad)
            setBackgroundColor(0xCC000000.toInt())
            addView(ProgressBar(context))
            addView(messageView)
        })
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // A dim amount of 0 leaves the screen behind at full brightness. The default is false, so
        // a caller passing only a context gets no dimming.
        if (!dimBehind) window?.setDimAmount(0f)
    }

    /** [setMessage] under the name the visitor list calls. */
    fun setLoadingText(text: CharSequence?) = setMessage(text)

    fun setMessage(message: CharSequence?) {
        messageView.text = message
        // Null or empty text hides the line, so an empty TextView adds no height under the
        // spinner.
        messageView.visibility = if (message.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
