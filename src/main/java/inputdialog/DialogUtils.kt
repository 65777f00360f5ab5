package inputdialog

import android.app.Activity
import android.content.DialogInterface
import android.text.InputFilter
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog

/**
 * Dialogs that ask for a line of text: a titled field of at most maxLength characters and, when
 * checkText is given, a check box under it. The confirm button hands the text and the box's state
 * to the callback, which dismisses the dialog when the text will do.
 */
object DialogUtils {
    @JvmStatic
    fun showInputDialog(
        activity: Activity, maxLength: Int, @StringRes titleId: Int, hint: String?, positive: String?,
        callback: InputCallback, negative: String?, negativeListener: DialogInterface.OnClickListener?,
        checkText: String? = null, checked: Boolean = false,
    ): AlertDialog {
        val input = EditText(activity).apply {
            this.hint = hint
            isSingleLine = true
            filters = arrayOf(InputFilter.LengthFilter(maxLength))
        }
        val checkBox = checkText?.let { CheckBox(activity).apply { text = it; isChecked = checked } }
        val content = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            val padding = (16 * resources.displayMetrics.density).toInt()
            setPadding(padding, padding / 2, padding, 0)
            addView(input)
            checkBox?.let { addView(it) }
        }
        val dialog = AlertDialog.Builder(activity)
            .setTitle(titleId)
            .setView(content)
            .setPositiveButton(positive, null)
            .setNegativeButton(negative, negativeListener)
            .show()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
            callback.onConfirm(dialog, input.text.toString(), checkBox?.isChecked)
        }
        return dialog
    }
}
