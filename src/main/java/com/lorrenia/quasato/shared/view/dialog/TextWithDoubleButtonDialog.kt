/*
 * Shows a dialog with a title, a message, two buttons and a close control, built in onCreateDialog
 * through SMAlertDialog.Builder. The setters only store values in plain properties, so they must
 * run before the dialog is created; create applies them right after construction. Each button
 * reports to ButtonListener and then dismisses. Back or outside cancel also reports onCloseClick.
 * onDismiss passes every dismissal on to the optional dismiss listener.
 */
package com.lorrenia.quasato.shared.view.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.view.R
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog

/**
 * 内容 + 双按钮 + 关闭 Dialog
 */
class TextWithDoubleButtonDialog : CommonBaseDialogFragment() {

    private var dismissListener: DialogInterface.OnDismissListener? = null
    private var buttonListener: ButtonListener? = null

    private var title: String? = null
    private var message: String? = null
    private var firstButtonText: String? = null
    private var secondButtonText: String? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = SMAlertDialog.Builder(requireContext())

        // With no host activity there is nothing to inflate from, so the fragment dismisses itself
        // and returns the base class's default dialog.
        if (activity == null) {
            dismiss()
            return super.onCreateDialog(savedInstanceState)
        }

        // Any failure while inflating or finding the views falls back the same way as a missing
        // activity: dismiss, then return the default dialog.
        try {
            val content = requireActivity().layoutInflater.inflate(R.layout.e, null)
            builder.setContentView2(content)

            val tvTitle: TextView = content.findViewById(R.id.D1)
            val tvMsg: TextView = content.findViewById(R.id.N)
            val btnFirst: TextView = content.findViewById(R.id.D)
            val btnSecond: TextView = content.findViewById(R.id.C)
            val btnClose: View = content.findViewById(R.id.m0)

            // A null value shows as empty text.
            tvTitle.text = title ?: ""
            tvMsg.text = message ?: ""
            btnFirst.text = firstButtonText ?: ""
            btnSecond.text = secondButtonText ?: ""

            btnFirst.setOnClickListener {
                buttonListener?.onFirstButtonClick()
                dismissAllowingStateLoss()
            }
            btnSecond.setOnClickListener {
                buttonListener?.onSecondButtonClick()
                dismissAllowingStateLoss()
            }
            btnClose.setOnClickListener {
                buttonListener?.onCloseClick()
                dismissAllowingStateLoss()
            }


            val dialog = builder.build()
            // Cancelling already dismisses the dialog, so this only reports the close. Back and
            // outside taps count the same as the close button.
            dialog.setOnCancelListener {
                buttonListener?.onCloseClick()
            }
            return dialog

        } catch (e: Exception) {
            dismiss()
            return super.onCreateDialog(savedInstanceState)
        }
    }

    /**
     * Adds the fragment in its own transaction with a plain commit.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        manager.apply {
            val ft = this.beginTransaction()
            ft.add(this@TextWithDoubleButtonDialog, tag)
            ft.commit()
        }
    }

    /**
     * Runs the base dismissal first, then notifies the listener. This covers all three buttons and
     * a cancel.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.onDismiss(dialog)
    }

    override fun onResume() {
        super.onResume()
        // The width is set again on each resume to a fixed 280dp, converted to pixels by
        // ResourceUtils. The height wraps the content.
        dialog?.window?.let {
            val width = ResourceUtils.dpToPx(280f)
            it.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    fun setTitle(title: String?) {
        this.title = title
    }

    fun setMessage(message: String?) {
        this.message = message
    }

    fun setFirstButtonText(txt: String?) {
        this.firstButtonText = txt
    }

    fun setSecondButtonText(txt: String?) {
        this.secondButtonText = txt
    }

    fun setButtonListener(l: ButtonListener?) {
        this.buttonListener = l
    }

    fun setOnDismissListener(l: DialogInterface.OnDismissListener?) {
        this.dismissListener = l
    }

    interface ButtonListener {
        fun onFirstButtonClick()
        fun onSecondButtonClick()
        fun onCloseClick()
    }

    companion object {
        /**
         * Example: create { setTitle("A"); setButtonListener(l) } returns a new dialog with both
         * values stored, ready for show.
         */
        fun create(run: TextWithDoubleButtonDialog.() -> Unit): TextWithDoubleButtonDialog {
            return TextWithDoubleButtonDialog().apply {
                run()
            }
        }
    }
}
