/*
 * Inflates a fixed layout and fills it once in onViewCreated from the plain title, buttonText and
 * iconRes fields, so these must be set before the view is created. Later changes do not reach a
 * dialog that is already showing. Button and close-mark taps go to the listener.
 */
package com.lorrenia.common.view.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.melodi.android.melodi.R

/** A dialog with an icon, a line of text, one button and a close mark; the listener hears which was tapped. */
class TextWithButtonDialog : DialogFragment() {
    interface ActionListener {
        fun onClose()

        fun onConfirm()
    }

    var title: String? = null
    var buttonText: String? = null
    var iconRes: Int = 0
    var listener: ActionListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_text_with_button, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tv_dialog_title).text = title
        view.findViewById<ImageView>(R.id.iv_dialog_icon).apply {
            // An iconRes of 0 means no icon, so the image view is hidden instead of being left
            // empty.
            if (iconRes != 0) setImageResource(iconRes) else visibility = View.GONE
        }
        view.findViewById<Button>(R.id.btn_dialog_action).apply {
            text = buttonText
            // The elvis runs dismiss only when listener is null, because onConfirm returns a
            // non-null Unit. With a listener set, the dialog stays open unless the listener closes
            // it.
            setOnClickListener { listener?.onConfirm() ?: dismiss() }
        }
        // Same rule as the button: with a listener, onClose runs and the dialog is not dismissed
        // here.
        view.findViewById<View>(R.id.iv_dialog_close).setOnClickListener { listener?.onClose() ?: dismiss() }
    }
}
