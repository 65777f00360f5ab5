/*
 * Shows an edit box in an alert dialog that starts with the text passed to show. A TextWatcher
 * reports the text to the listener after every edit, so the sticker follows the typing without
 * waiting for OK. OK only closes the dialog. Any closing, whether by OK, back or an outside tap,
 * reaches the listener through onDismiss. The listener is handed in by show and kept only in this
 * instance's field.
 */
package com.lorrenia.quasato.shared.sticker.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.lorrenia.quasato.shared.sticker.model.StickerTextDeck

/**
 * Edits a styled text sticker: its text as it is typed. The listener hears each change and the
 * dialog's closing.
 */
class StickerTextualDialogFragment : DialogFragment() {

    interface Listener {
        fun onStyleSelected(selected: Int)
        fun onTextChanged(selected: CharSequence)
        fun onThemeSelected(genreTheme: StickerTextDeck.GenreTheme, styleIndex: Int)
        fun onDismiss(dialog: DialogInterface)
    }

    private var listener: Listener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val input = EditText(requireContext()).apply { setText(arguments?.getString(KEY_TEXT)) }
        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // afterTextChanged fires once per edit with the whole current text, so the listener
            // gets the full string each time. This includes an empty one when everything is
            // deleted.
            override fun afterTextChanged(s: Editable) {
                listener?.onTextChanged(s)
            }
        })
        return AlertDialog.Builder(requireContext()).setView(input).setPositiveButton(android.R.string.ok, null).create()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // super runs first, so the fragment's own closing is done before the listener hears of it.
        listener?.onDismiss(dialog)
    }

    companion object {
        private const val KEY_TEXT = "sticker_text"

        fun show(
            manager: FragmentManager,
            id: Int,
            text: String?,
            uri: String?,
            color: Int?,
            genreTheme: StickerTextDeck.GenreTheme?,
            styleIndex: Int?,
            listener: Listener
        ) {
            val fragment = StickerTextualDialogFragment()
            // Only the text goes into the arguments; the listener is set on the instance before
            // show.
            fragment.arguments = bundleOf(KEY_TEXT to text)
            fragment.listener = listener
            fragment.show(manager, StickerTextualDialogFragment::class.java.name)
        }
    }
}
