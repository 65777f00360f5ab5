/*
 * Builds an alert dialog around one edit box that starts with the text given to newInstance. OK
 * passes the id given to newInstance and the box's current text to the listener set by
 * setListener, and the dialog then closes.
 */
package com.lorrenia.quasato.shared.sticker.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.EditText
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

/** Edits a plain text sticker's text; OK hands the sticker id and the text to the listener. */
class StickerInputDialogFragment : DialogFragment() {

    interface Listener {
        fun onInputConfirmed(id: Int, text: String)
    }

    private var listener: Listener? = null

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A null text leaves the box empty.
        val input = EditText(requireContext()).apply { setText(arguments?.getString(KEY_TEXT)) }
        // Without arguments the id falls back to 0. Without a listener, OK only closes the dialog.
        return AlertDialog.Builder(requireContext())
            .setView(input)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                listener?.onInputConfirmed(arguments?.getInt(KEY_ID) ?: 0, input.text.toString())
            }
            .create()
    }

    companion object {
        private const val KEY_TEXT = "sticker_text"
        private const val KEY_ID = "sticker_id"

        fun newInstance(text: String?, id: Int): StickerInputDialogFragment =
            StickerInputDialogFragment().apply { arguments = bundleOf(KEY_TEXT to text, KEY_ID to id) }
    }
}
