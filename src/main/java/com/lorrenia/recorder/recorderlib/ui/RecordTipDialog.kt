/*
 * Builds a dialog whose content is a vertical layout holding one line of text and a single button.
 * The Builder collects the text and the action, and create wires them into the views.
 */
package com.lorrenia.recorder.recorderlib.ui

import android.app.Activity
import android.app.Dialog
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

/** The recorder's tip: a line of text and one button, which closes it after its action. */
class RecordTipDialog private constructor(activity: Activity) : Dialog(activity) {

    class Builder(private val activity: Activity?) {
        private var content: CharSequence? = null
        private var buttonText: CharSequence? = null
        private var onButton: ((RecordTipDialog) -> Unit)? = null

        fun setContent(content: CharSequence?) = apply { this.content = content }

        fun setButton(text: CharSequence?, listener: (RecordTipDialog) -> Unit) = apply {
            buttonText = text
            onButton = listener
        }

        /**
         * Returns null when the Builder has no activity. Content and button text are read at this
         * point, so setter calls after create do not change a dialog already made.
         */
        fun create(): RecordTipDialog? = activity?.let { RecordTipDialog(it) }?.also { dialog ->
            dialog.setContentView(LinearLayout(activity).apply {
                orientation = LinearLayout.VERTICAL
                addView(TextView(activity).apply { text = content })
                addView(Button(activity).apply {
                    text = buttonText
                    setOnClickListener {
                        // The action runs before dismiss, and the dialog still closes when no
                        // action was set.
                        onButton?.invoke(dialog)
                        dialog.dismiss()
                    }
                })
            })
        }
    }
}
