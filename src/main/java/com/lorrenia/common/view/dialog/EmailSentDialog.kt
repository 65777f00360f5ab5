package com.lorrenia.common.view.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.TextView
import com.melodi.android.melodi.R

/**
 * Tells the user that the e-mail went out. With [dimBehind] false the screen behind is not dimmed;
 * [setDismissOnClick] lets a tap on the message close it.
 */
class EmailSentDialog(context: Context, dimBehind: Boolean) : Dialog(context) {

    private val messageView = TextView(context).apply {
        val pad = (24 * context.resources.displayMetrics.density).toInt()
        setPadding(pad, pad, pad, pad)
        gravity = Gravity.CENTER
        setBackgroundColor(Color.WHITE)
        setTextColor(0xFF222222.toInt())
        setText(R.string.parental_consent_email_sent)
    }

    init {
        setContentView(messageView)
        if (!dimBehind) window?.setDimAmount(0f)
    }

    fun setDismissOnClick(dismissOnClick: Boolean) {
        messageView.setOnClickListener(if (dismissOnClick) { _ -> dismiss() } else null)
    }
}
