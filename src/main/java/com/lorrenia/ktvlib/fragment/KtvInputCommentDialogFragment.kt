package com.lorrenia.ktvlib.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment

/**
 * The room's comment input: a text box over the menu bar whose Send hands the typed comment to [callback] (the room
 * menu, which sends it to the room). No file of the first commit holds it: written from the room menu's calls.
 */
class KtvInputCommentDialogFragment : DialogFragment() {
    private var callback: ChatInputCallback? = null
    private var inputText: String = ""
    private var panelCommentEnabled = false
    private var anchorView: View? = null
    private var input: EditText? = null

    /** The text the box opens with (the menu's trigger text), replacing what it held. */
    fun setInputText(text: String?) {
        inputText = text ?: ""
        input?.setText(inputText)
        input?.setSelection(inputText.length)
    }

    /** Whether the play center's comment panel may be opened from the box. */
    fun setPanelCommentEnabled(enabled: Boolean) {
        panelCommentEnabled = enabled
    }

    fun isPanelCommentEnabled(): Boolean = panelCommentEnabled

    /** The view the box sits above (the menu bar). */
    fun setAnchorView(view: View?) {
        anchorView = view
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val box = EditText(context).apply {
            id = View.generateViewId()
            setSingleLine()
            imeOptions = EditorInfo.IME_ACTION_SEND
            setText(inputText)
            setOnEditorActionListener { _, actionId, _ -> (actionId == EditorInfo.IME_ACTION_SEND).also { if (it) send() } }
        }
        input = box
        val send = Button(context).apply {
            id = View.generateViewId()
            setText(android.R.string.ok)
            setOnClickListener { send() }
        }
        val row = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            addView(box, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            addView(send)
        }
        return Dialog(context).apply {
            setContentView(row)
            window?.setGravity(Gravity.BOTTOM)
            window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        }
    }

    fun getInputView(): EditText? = input

    /** Sends the typed comment (an empty box sends nothing) and clears the box. */
    fun send() {
        val text = input?.text?.toString()?.trim().orEmpty()
        if (text.isEmpty()) return
        input?.setText("")
        inputText = ""
        callback?.onSendComment(text, false, false)
    }

    /** The box closes, keeping its text for the next show. */
    fun hideInput() {
        input?.let { inputText = it.text.toString() }
        hideKeyboard()
        dismissAllowingStateLoss()
    }

    /** The box closes (the room asked: message 810013). */
    fun dismissInput() {
        hideKeyboard()
        dismissAllowingStateLoss()
    }

    private fun hideKeyboard() {
        val view = input ?: return
        (view.context.getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    override fun onDestroyView() {
        input = null
        super.onDestroyView()
    }

    companion object {
        @JvmStatic
        fun newInstance(callback: ChatInputCallback): KtvInputCommentDialogFragment =
            KtvInputCommentDialogFragment().also { it.callback = callback }
    }
}
