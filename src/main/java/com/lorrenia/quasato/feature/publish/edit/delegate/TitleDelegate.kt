/*
 * Sets up the title field: a 300-character limit that shows a toast once it is full, event 6 when
 * the field gains focus, and event 9 on the Enter key. After every edit, data key 2 receives the
 * trimmed text. Once the field is laid out it takes focus and the keyboard opens. getValueMap and
 * extractValue save a non-blank title into a draft map and restore it from one.
 */
package com.lorrenia.quasato.feature.publish.edit.delegate

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.view.KeyEvent
import android.widget.TextView
import cf0.PublishEditBinding
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.shared.resource.R
import keyboard.KeyboardHelper

class TitleDelegate(
    private val context: Context,
    private val binding: PublishEditBinding,
    delegateManager: DelegateManager
) : BaseDelegate(delegateManager, TitleDelegate) {
    private val maxLength: Int = 300

    init {
        // Assigning the array replaces any filters already on the field.
        binding.etTitle.filters = arrayOf(MaxLengthFilter(maxLength))
        binding.etTitle.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                postEvent(6)
            }
        }
        binding.etTitle.setOnEditorActionListener(object: TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only key events with Enter are consumed. Editor actions sent without an event
                // get the default handling.
                if (event?.keyCode == KeyEvent.KEYCODE_ENTER) {
                    postEvent(9)
                    return true
                }
                return false
            }

        })

        binding.etTitle.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val text = s?.toString()?.trim()
                // Text of only whitespace is posted as an empty string.
                postData(2, text)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        // Posting waits until the view is attached, so the focus request and the keyboard take
        // effect.
        binding.etTitle.post {
            focusAndShowKeyboard()
        }
    }

    private fun focusAndShowKeyboard() {
        binding.etTitle.isFocusable = true
        binding.etTitle.isFocusableInTouchMode = true
        binding.etTitle.requestFocus()
        KeyboardHelper.show(binding.etTitle)
    }

    private class MaxLengthFilter(private val maxLength: Int): InputFilter {
        override fun filter(
            source: CharSequence,
            start: Int,
            end: Int,
            dest: Spanned,
            dstart: Int,
            dend: Int
        ): CharSequence? {
            // The space left after the replaced range is removed. For example, with 298 characters
            // and nothing selected the result is 2, so pasting "abcde" keeps "ab".
            val remainLength = maxLength - (dest.length - (dend - dstart))
            // The toast shows only when the field is already full. A paste that gets cut short
            // shows none.
            if (remainLength <= 0) {
                ToastUtils.show(R.string.uZ)
                return ""
            }
            // Returning null accepts the source unchanged.
            if (remainLength >= end - start) {
                return null
            } else {
                var keep: Int = remainLength + start
                // Backs off one character so a surrogate pair is never split. With 1 character
                // left and an emoji typed, keep falls back to start and nothing is inserted.
                if (Character.isHighSurrogate(source[keep - 1])) {
                    --keep
                    if (keep == start) {
                        return ""
                    }
                }
                return source.subSequence(start, keep)
            }
        }

    }

    /**
     * A blank title is left out of the draft.
     */
    override fun getValueMap(): Map<String, Any?>? {
            val title = binding.etTitle.text.toString().trim()
            return if (title.isNotEmpty()) {
                mapOf("title" to title)
            } else null
        }
    /**
     * A missing title clears the field and puts the cursor at 0. Otherwise the cursor goes at the
     * title's length.
     */
    override fun extractValue(map: Map<String, Any?>): Any? {
        val title = map["title"] as? String
        binding.etTitle.setText(title)
        binding.etTitle.setSelection(title?.length ?: 0)
        return title
    }

    companion object: DelegateManager.DelegateKey<TitleDelegate>
}
