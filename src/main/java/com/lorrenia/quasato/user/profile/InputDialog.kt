/*
 * Shows an alert dialog with a title and one input field, and reports which button was pressed to
 * a single listener. The constructor inflates the layout, finds both views, sets the dialog input
 * mode and hands the view and both buttons to the builder. The setters then change the title, text
 * and listener, and show() displays the dialog. Both button handlers dismiss the dialog before
 * calling the listener, so with no listener set a press just closes it.
 */
package com.lorrenia.quasato.user.profile

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.widget.TextView
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import com.lorrenia.quasato.user.R
import com.lorrenia.quasato.user.view.InputEditText

class InputDialog(context: Context) {
    private val dialogLazy = lazy { SMAlertDialog.Builder(context) }
    private lateinit var inputEdit: InputEditText
    private lateinit var titleView: TextView

    /**
     * Kotlin runs property initializers and the init block in textual order, so these handlers
     * must stay above init, which passes them to the buttons.
     */
    private val onConfirmClick: DialogInterface.OnClickListener =
        DialogInterface.OnClickListener { dialog, _ ->
            dialog.dismiss()
            // The text is read when the button is pressed, so it includes anything typed after
            // setInputText.
            listener?.onConfirm(inputEdit.getText())
        }
    private val onCancelClick: DialogInterface.OnClickListener =
        DialogInterface.OnClickListener { dialog, _ ->
            dialog.dismiss()
            listener?.onCancel()
        }

    init {
        val root = LayoutInflater.from(context).inflate(R.layout.dialog_input_info, null)
        inputEdit = root.findViewById(R.id.edt_info)
        titleView = root.findViewById(R.id.tv_title)
        inputEdit.setInputMode(InputEditText.InputMode.dialog())
        dialog.setCustomView(root)
        dialog.setPositiveButton(R.string.confirm, onConfirmClick)
        dialog.setNegativeButton(R.string.cancel, onCancelClick)

    }

    private val dialog
        get() = dialogLazy.value
    private var listener: InputDialogListener? = null

    fun setTitle(title: String) {
        titleView.text = title
    }

    fun setInputText(text: String) {
        inputEdit.setText(text)
    }

    fun setListener(listener: InputDialogListener?) {
        this.listener = listener
    }

    interface InputDialogListener {
        fun onConfirm(text: String)

        fun onCancel()
    }

    fun show() {
        dialog.show()
    }

}
