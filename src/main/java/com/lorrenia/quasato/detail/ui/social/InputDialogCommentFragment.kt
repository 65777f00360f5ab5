/*
 * Shows a reply box as a dialog over the page that newInstance was given. The presenter drives it
 * through showReplyInput, clearInput, hideInput and showError. showReplyInput keeps the hint and
 * text in pending fields, so a dialog whose view is not built yet fills the box from them in
 * onViewCreated. The send button passes the box's text to the submit listener and leaves clearing
 * or closing to the presenter.
 */
package com.lorrenia.quasato.detail.ui.social

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.melodi.android.melodi.R
import commentinput.CommentInputPresenter
import commentinput.CommentInputView

/**
 * A reply input over a page: an edit box and a send button. Its presenter opens it with the text
 * to answer with, and its submit listener is told the text sent.
 */
class InputDialogCommentFragment : DialogFragment(), CommentInputView {

    private var presenter: CommentInputPresenter? = null
    private var submitListener: CommentSubmitListener? = null
    /**
     * Set only by newInstance; while null, showReplyInput stores the hint and text but shows
     * nothing.
     */
    private var fragmentManager2: FragmentManager? = null
    private var pendingHint: String? = null
    private var pendingText: String? = null
    private var input: EditText? = null

    fun bindPresenter(presenter: CommentInputPresenter) {
        this.presenter = presenter
    }

    fun setSubmitListener(listener: CommentSubmitListener) {
        submitListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_input_comment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val edit = view.findViewById<EditText>(R.id.input_comment_text)
        input = edit
        // The hint given by showReplyInput wins over the name argument.
        edit.hint = pendingHint ?: arguments?.getString(KEY_NAME)
        // Pending text wins, else the presenter's default text, else nothing.
        edit.setText(pendingText ?: presenter?.getDefaultText())
        // Puts the cursor after any prefilled text.
        edit.setSelection(edit.text.length)
        view.findViewById<View>(R.id.input_comment_send).setOnClickListener {
            submitListener?.onSubmit(edit.text?.toString())
        }
    }

    override fun showReplyInput(hint: String, text: String) {
        pendingHint = hint
        pendingText = text
        val fm = fragmentManager2 ?: return
        // It is shown only when not yet added and the manager can still commit; otherwise only the
        // box's text is replaced, and the hint stays as it is.
        if (!isAdded && !fm.isStateSaved) show(fm, TAG) else input?.setText(text)
    }

    override fun clearInput() {
        input?.setText("")
        // Clearing the pending text lets a rebuilt view fall back to the presenter's default text.
        pendingText = null
    }

    override fun hideInput() {
        // The isAdded guard makes repeated calls harmless, and the state-loss variant still
        // dismisses after the page's state is saved.
        if (isAdded) dismissAllowingStateLoss()
    }

    override fun showError(message: String) {
        ToastUtils.showShort(message)
    }

    companion object {
        private const val TAG = "input_dialog_comment"
        private const val KEY_NAME = "name"

        /** An input to be shown over [manager]'s page; [name] is the current user's name. */
        fun newInstance(name: String?, manager: FragmentManager): InputDialogCommentFragment =
            InputDialogCommentFragment().apply {
                arguments = Bundle().apply { putString(KEY_NAME, name) }
                fragmentManager2 = manager
            }
    }
}
