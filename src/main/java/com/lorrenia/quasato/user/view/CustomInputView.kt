package com.lorrenia.quasato.user.view

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.lorrenia.quasato.feature.login.R

/**
 * A password field with its error line below it. The input follows [PasswordInputHelper]'s rules
 * (8-20 characters, letters and digits); [checkInputStatus] gives 0 for empty, 1 for a password
 * that breaks the rules and 2 for a valid one.
 */
class CustomInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    interface CustomInputListener {
        fun afterTextChanged(s: Editable?)
    }

    val passwordView: EditText = EditText(context)
    private val errorView: TextView = TextView(context)
    private var listener: CustomInputListener? = null

    init {
        orientation = VERTICAL
        PasswordInputHelper.setupRestrictedPasswordInput(passwordView)
        errorView.setTextColor(Color.RED)
        errorView.visibility = View.GONE
        addView(passwordView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(errorView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        passwordView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                refreshStatus()
                listener?.afterTextChanged(s)
            }
        })
    }

    fun setCustomInputListener(listener: CustomInputListener?) {
        this.listener = listener
    }

    fun getPasswordText(): String = passwordView.text?.toString().orEmpty()

    /** Checks the input and shows the rule's error when it breaks it. */
    fun checkInputStatus(): Int {
        val text = getPasswordText()
        val status = when {
            text.isEmpty() -> 0
            PasswordInputHelper.isValidPassword(text) -> 2
            else -> 1
        }
        if (status == 2) setValidStatus() else setErrorStatus(context.getString(R.string.custom_input_password_rule))
        return status
    }

    /** Shows the rule's error for a non-empty input that breaks it, else clears the error. */
    fun refreshStatus() {
        val text = getPasswordText()
        if (text.isNotEmpty() && !PasswordInputHelper.isValidPassword(text)) {
            setErrorStatus(context.getString(R.string.custom_input_password_rule))
        } else {
            setValidStatus()
        }
    }

    fun setErrorStatus(message: String?) {
        errorView.text = message
        errorView.visibility = View.VISIBLE
    }

    fun setValidStatus() {
        errorView.text = null
        errorView.visibility = View.GONE
    }

    /** Flips between hidden and shown; true when the password is hidden afterwards. */
    fun togglePasswordVisible(): Boolean = PasswordInputHelper.togglePasswordVisibility(passwordView)

    fun requestInputFocus() {
        passwordView.requestFocus()
    }

    fun clearInputFocus() {
        passwordView.clearFocus()
    }
}
