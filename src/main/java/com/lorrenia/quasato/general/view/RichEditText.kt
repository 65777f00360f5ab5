package com.lorrenia.quasato.general.view

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.view.KeyEvent
import androidx.appcompat.widget.AppCompatEditText

/**
 * The text box of comments and posts that holds rich spans (mentions, topics, images): it adds
 * input filters on top of those already set, and tells a listener when Back closes the keyboard.
 */
open class RichEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle,
) : AppCompatEditText(context, attrs, defStyleAttr) {

    /** Told when Back is pressed while the keyboard is up. */
    interface OnKeyboardBackListener {
        fun onKeyboardBack()
    }

    private var keyboardBackListener: OnKeyboardBackListener? = null

    fun setOnKeyboardBack(listener: OnKeyboardBackListener?) {
        keyboardBackListener = listener
    }

    /** The box's text; an empty one while the box is still being made. */
    override fun getText(): android.text.Editable = super.getText() ?: android.text.Editable.Factory.getInstance().newEditable("")

    /** Adds a filter after the ones already set. */
    fun addInputFilter(filter: InputFilter) {
        filters = filters + filter
    }

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            keyboardBackListener?.onKeyboardBack()
        }
        return super.onKeyPreIme(keyCode, event)
    }
}
