package com.lorrenia.quasato.user.view

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * A text field with a line under it: a tip, or a warning in red. At its end a check mark (set by
 * the caller) or, while a check of the text runs, a progress wheel.
 */
class InputEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /** How the field takes text: its input type, longest length and whether it keeps to one line. */
    class InputMode(val inputType: Int, val maxLength: Int, val singleLine: Boolean) {
        companion object {
            @JvmStatic fun nameMode() = InputMode(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PERSON_NAME, 30, true)
            @JvmStatic fun codeMode() = InputMode(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS, 20, true)
            @JvmStatic fun dialog() = InputMode(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE, 200, false)
        }
    }

    interface TextChangeListener {
        fun onTextChanged(text: String?)
    }

    private val editText = EditText(context)
    private val checkView = ImageView(context)
    private val progressView = ProgressBar(context)
    private val warningView = TextView(context)
    private var warningSticky = false
    private var showProgress = false
    private var textChangeListener: TextChangeListener? = null

    init {
        orientation = VERTICAL
        val row = FrameLayout(context)
        row.addView(editText, FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        val size = (24 * resources.displayMetrics.density).toInt()
        row.addView(checkView, FrameLayout.LayoutParams(size, size, Gravity.END or Gravity.CENTER_VERTICAL))
        row.addView(progressView, FrameLayout.LayoutParams(size, size, Gravity.END or Gravity.CENTER_VERTICAL))
        progressView.visibility = View.GONE
        checkView.visibility = View.GONE
        addView(row, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(warningView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        warningView.visibility = View.GONE
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (!warningSticky) clearWarning()
                textChangeListener?.onTextChanged(s?.toString())
            }
        })
    }

    fun getInputEditText(): EditText = editText

    fun getCheckView(): ImageView = checkView

    fun getWarningView(): TextView = warningView

    fun getText(): String = editText.text?.toString() ?: ""

    fun setText(text: String?) {
        editText.setText(text)
        editText.setSelection(editText.text.length)
    }

    fun setInputMode(mode: InputMode) {
        editText.inputType = mode.inputType
        editText.filters = arrayOf(InputFilter.LengthFilter(mode.maxLength))
        editText.isSingleLine = mode.singleLine
    }

    fun setTextChangeListener(listener: TextChangeListener?) {
        textChangeListener = listener
    }

    /** A sticky warning stays while the text changes; otherwise typing clears it. */
    fun setWarningSticky(sticky: Boolean) {
        warningSticky = sticky
    }

    /** Shows [text] in red under the field (an empty text hides the line). */
    fun setWarning(text: String) = showLine(text, Color.RED)

    /** Shows [text] in grey under the field. */
    fun setTip(text: String) = showLine(text, Color.GRAY)

    fun clearWarning() = showLine("", Color.GRAY)

    fun setShowProgress(show: Boolean) {
        showProgress = show
        progressView.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun getShowProgress(): Boolean = showProgress

    private fun showLine(text: String, color: Int) {
        warningView.text = text
        warningView.setTextColor(color)
        warningView.visibility = if (text.isEmpty()) View.GONE else View.VISIBLE
    }
}
