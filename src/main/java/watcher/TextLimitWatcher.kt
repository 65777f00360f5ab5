package watcher

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * Keeps [editText]'s text within [maxLength] characters: what is typed or pasted past it is cut
 * off and [onLimitExceeded] runs (a toast, as its callers give).
 */
class TextLimitWatcher(
    private val maxLength: Int,
    private val editText: EditText,
    private val onLimitExceeded: Runnable?,
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        if (s == null || s.length <= maxLength) return
        s.delete(maxLength, s.length)
        editText.setSelection(s.length)
        onLimitExceeded?.run()
    }
}
