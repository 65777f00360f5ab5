/*
 * A titled multi-line input section with a live character counter and a selected or unselected
 * highlight. The title, hint and description can come from XML attributes, and setLimits sets the
 * bounds and input filters and can override the description. Each edit recounts the text, recolors
 * the counter and clears the highlight, so a highlight from showSelected lasts only until the text
 * changes. checkMinLength lets the caller check the text before submission and receive the minimum
 * through a callback.
 */
package com.seldarel.community.ui.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import binding.CommunityCreateSocialInputViewBinding
import com.seldarel.community.R
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.DeepLinkValidator
import com.lorrenia.quasato.core.toolkit.ext.setTextColorRes
import com.lorrenia.quasato.shared.resource.R as SharedR
import inputfilter.BucketViewModel
import inputfilter.RegexInputFilter

class CommunityCreateSocialInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val binding: CommunityCreateSocialInputViewBinding =
        CommunityCreateSocialInputViewBinding.inflate(LayoutInflater.from(context), this, true)
    private var selected: Boolean = false

    private var minLength = 0
    private var maxLength = 0

    init {
        // Each attribute is applied only when it is present and non-empty; otherwise the layout's
        // own text stays in place.
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.CommunityCreateSocialInputView)
        val title: CharSequence? = typedArray.getString(
            R.styleable.CommunityCreateSocialInputView_inputTitle
        )
        val hint: CharSequence? = typedArray.getString(
            R.styleable.CommunityCreateSocialInputView_inputHint
        )
        val defDesc: CharSequence? = typedArray.getString(R.styleable.CommunityCreateSocialInputView_inputDesc)
        if (!title.isNullOrEmpty()) {
            binding.inputTitle.setText(title)
        }
        if (!hint.isNullOrEmpty()) {
            binding.inputEdit.hint = hint
        }
        if (!defDesc.isNullOrEmpty()) {
            binding.inputDesc.setText(defDesc)
        }
        // Recycled after all three strings are read; the TypedArray must not be used after this
        // point.
        typedArray.recycle()
        binding.inputEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                val sLength = DeepLinkValidator.getTextLength(s.toString())
                with(binding.inputNumCurrent) {
                    text = sLength.toString()
                    if (sLength > 0) {
                        setTextColorRes(SharedR.color.text_count_active)
                    } else {
                        setTextColorRes(SharedR.color.text_count_inactive)
                    }
                }
                // Any edit, including setText from setInputEditTextString, drops the selected
                // highlight.
                showUnselected()
            }
        })
        // The defaults 30 and 300 apply until setLimits; this class installs no length filter
        // before setLimits runs.
        minLength = 30
        maxLength = 300
    }

    val inputEditTextString: String
        get() = binding.inputEdit.text.toString()

    fun showSelected() {
        selected = true
        binding.bgInputContainer.setBackgroundResource(R.drawable.bg_community_create_selected)
    }

    private fun showUnselected() {
        if (selected) {
            selected = false
            binding.bgInputContainer.setBackgroundResource(R.drawable.bg_community_create_normal)
        }
    }

    /**
     * Compares String.length, not the getTextLength count shown in the counter, against minLength.
     * On failure it passes minLength to minCall and returns false. For example, with a minimum of
     * 30, a 12-character text calls minCall(30) and returns false.
     */
    fun checkMinLength(minCall: (Int) -> Unit): Boolean = inputEditTextString.length.let {
        (it >= minLength).apply {
            if (this == false) {
                minCall.invoke(minLength)
            }
        }
    }

    fun setLimits(minLength: Int, maxLength: Int, customDesc: String? = null) {
        this.minLength = minLength
        this.maxLength = maxLength
        // Replaces all earlier filters. The first filter carries maxLength, and its callback shows
        // the max-length tip. The second filter gets a null pattern and an empty callback.
        binding.inputEdit.filters = arrayOf(
            BucketViewModel(maxLength) { length ->
                ToastUtils.showRes(SharedR.string.input_max_length_tip)
            },
            RegexInputFilter(
                null) { /*Nothing*/ }
        )
        binding.inputNumMax.text = maxLength.toString()
        // The counter shows 0 whatever the field holds, until the next text change recounts it.
        binding.inputNumCurrent.text = 0.toString()
        // A null or empty customDesc keeps the description from XML or from an earlier call.
        if (!customDesc.isNullOrEmpty()) {
            binding.inputDesc.text = customDesc
        }
    }

    fun setInputEditTextString(text: String?) {
        // Null clears the field, and the change also clears the selected highlight through the
        // watcher.
        binding.inputEdit.setText(text ?: "")
    }
}
