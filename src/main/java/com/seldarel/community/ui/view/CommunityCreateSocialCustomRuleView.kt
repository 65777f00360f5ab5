/*
 * A custom-rule editor with a live length counter and confirm and cancel buttons. On every text
 * change the watcher counts the text with DeepLinkValidator.getTextLength, recolors the counter
 * and enables confirm once the count reaches minLength. setLengthLimits sets new bounds, disables
 * confirm and installs the input filters. Callers read the result through customRuleDesc or
 * ruleEditText, and they receive button and focus events through the setter methods.
 */
package com.seldarel.community.ui.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.FrameLayout
import binding.CommunityCreateSocialCustomRuleViewBinding
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.DeepLinkValidator
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ext.setTextColorRes
import com.lorrenia.quasato.shared.resource.R
import inputfilter.BucketViewModel
import inputfilter.RegexInputFilter

class CommunityCreateSocialCustomRuleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val binding: CommunityCreateSocialCustomRuleViewBinding =
        CommunityCreateSocialCustomRuleViewBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Bounds are read by the watcher on each change, so a new minLength takes effect on the next
     * edit.
     */
    private var minLength = 0
    private var maxLength = 0

    init {
        binding.customEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                // The counter and the minLength check both use this getTextLength count, not
                // String.length.
                val sLength = DeepLinkValidator.getTextLength(s.toString())
                with(binding.customNumCurrent) {
                    text = sLength.toString()
                    // Any non-empty text gets the active color; an empty field gets the inactive
                    // color.
                    if (sLength > 0) {
                        setTextColorRes(R.color.text_count_active)
                    } else {
                        setTextColorRes(R.color.text_count_inactive)
                    }
                }
                // Confirm is only allowed once the minimum length is reached
                if (sLength >= minLength) {
                    binding.btnConfirm.isEnabled = true
                } else {
                    binding.btnConfirm.isEnabled = false
                }
            }
        })
        // The defaults 5 and 50 apply until setLengthLimits is called.
        minLength = 5
        maxLength = 50
    }

    private fun setConfirmBtnEnable(isEnable: Boolean) {
        binding.btnConfirm.isEnabled = isEnable
    }

    val ruleEditText: EditText
        get() = binding.customEdit

    val customRuleDesc: String
        get() = binding.customEdit.text.toString()

    fun setLengthLimits(minLength: Int, maxLength: Int) {
        // Confirm stays disabled until a later text change reaches the new minLength. For example,
        // with a minimum of 5, typing the fifth counted character enables it.
        setConfirmBtnEnable(false)
        this.minLength = minLength
        this.maxLength = maxLength
        // Replaces all earlier filters. The first filter is built with maxLength, and its callback
        // shows the max-length tip. The second filter gets a null pattern and an empty callback.
        binding.customEdit.filters = arrayOf(
            BucketViewModel(maxLength) { length ->
                ToastUtils.showRes(
                    R.string.input_max_length_tip
                )
            },
            RegexInputFilter(
                null) { /*Nothing*/ }
        )
        binding.customNumMax.text = maxLength.toString()
        // The counter shows 0 whatever the field holds, until the watcher rewrites it on the next
        // change.
        binding.customNumCurrent.text = "0"
    }

    fun setCancelBtnClickListener(listener: () -> Unit) {
        binding.btnCancel.setOnDebouncedClick { listener.invoke() }
    }

    fun setConfirmBtnClickListener(listener: () -> Unit) {
        binding.btnConfirm.setOnDebouncedClick { listener.invoke() }
    }

    fun setCustomRuleDesc(desc: String?) {
        // setText fires the watcher, so the counter and the confirm state follow the new text;
        // null clears the field.
        binding.customEdit.setText(desc ?: "")
    }

    fun setEditFocusChangeListener(listener: (hasFocus: Boolean) -> Unit) {
        // Replaces any focus listener that was set on the edit field before.
        binding.customEdit.setOnFocusChangeListener { _, hasFocus ->
            listener.invoke(hasFocus)
        }
    }
}
