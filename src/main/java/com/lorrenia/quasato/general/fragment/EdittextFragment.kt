/*
 * Keeps its inputs in the fragment's arguments and reads them back on demand. newInstance packs
 * the title, opening text, hint and limit into a Bundle, and onViewCreated fills the views from
 * it. When a limit is set, a text watcher keeps the count line current. The text property reads
 * the live EditText while the view exists and falls back to the opening text otherwise. A host
 * must call setCallback for the back and confirm taps to reach it, since the fragment never closes
 * itself.
 */
package com.lorrenia.quasato.general.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.lorrenia.quasato.core.toolkit.ext.textLength
import com.lorrenia.quasato.general.R

/**
 * A full-screen text editor laid over the screen's content: a title, the text with a hint and its
 * length limit (0: none; the count shows against it), and two options that go to the callback:
 * back (0) and confirm (1). The callback decides whether the editor closes.
 */
class EdittextFragment : Fragment() {

    interface Callback {
        fun onOptionSelected(fragment: EdittextFragment, which: Int)
    }

    private var callback: Callback? = null
    private var editText: EditText? = null

    /**
     * Bundle.getInt gives 0 for a missing key, so a fragment built without newInstance counts as
     * having no limit.
     */
    val maxLength: Int
        get() = arguments?.getInt(KEY_MAX_LENGTH) ?: 0

    /** The text as it stands now; before the view exists, the text the editor opens with. */
    val text: String
        get() = editText?.text?.toString() ?: arguments?.getString(KEY_CONTENT).orEmpty()

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_edittext, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = arguments
        view.findViewById<TextView>(R.id.tv_edit_title).text = args?.getString(KEY_TITLE)
        val count = view.findViewById<TextView>(R.id.tv_edit_count)
        val edit = view.findViewById<EditText>(R.id.et_edit_content)
        // The field must be set before the count below is computed, so that text reads this
        // EditText rather than the arguments.
        editText = edit
        edit.hint = args?.getString(KEY_HINT)
        edit.setText(args?.getString(KEY_CONTENT))
        // Puts the cursor after the opening text, so typing appends to it.
        edit.setSelection(edit.text.length)
        // Any limit of 0 or below hides the count, so a negative limit behaves like no limit.
        if (maxLength > 0) {
            count.visibility = View.VISIBLE
            count.text = "${text.textLength()}/$maxLength"
            edit.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    // Recounts from the live text after every edit, so the count shows, for
                    // example, "12/20" with a limit of 20.
                    count.text = "${text.textLength()}/$maxLength"
                }
            })
        } else {
            count.visibility = View.GONE
        }
        // With no callback set, both taps do nothing.
        view.findViewById<View>(R.id.tv_edit_back).setOnClickListener { callback?.onOptionSelected(this, 0) }
        view.findViewById<View>(R.id.tv_edit_confirm).setOnClickListener { callback?.onOptionSelected(this, 1) }
    }

    override fun onDestroyView() {
        // After this, text returns the opening content from the arguments, and edits made in the
        // destroyed view are lost.
        editText = null
        super.onDestroyView()
    }

    companion object {
        private const val KEY_TITLE = "title"
        private const val KEY_CONTENT = "content"
        private const val KEY_HINT = "hint"
        private const val KEY_MAX_LENGTH = "max_length"

        @JvmStatic
        fun newInstance(title: String?, content: String?, hint: String?, maxLength: Int): EdittextFragment =
            EdittextFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_TITLE, title)
                    putString(KEY_CONTENT, content)
                    putString(KEY_HINT, hint)
                    putInt(KEY_MAX_LENGTH, maxLength)
                }
            }
    }
}
