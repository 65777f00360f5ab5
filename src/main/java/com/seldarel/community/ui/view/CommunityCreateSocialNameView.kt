/*
 * Shows the community name either as an editable field or as fixed text, as chosen by
 * setCommunityName. Edits arrive as RxBinding after-text-change events. Text that contains spaces
 * is rewritten without them; otherwise the counter and the highlight are updated. setLimits
 * installs a length filter and a regex filter that rejects characters, checkMinLength checks the
 * name before submission with a toast, and tapping the fixed text shows a not-editable tip.
 */
package com.seldarel.community.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import binding.CommunityCreateSocialNameViewBinding
import com.seldarel.community.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.DeepLinkValidator
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ext.setTextColorRes
import com.lorrenia.quasato.shared.resource.R as SharedR
import inputfilter.BucketViewModel
import inputfilter.RegexInputFilter
import com.jakewharton.rxbinding2.widget.RxTextView as e_2
import com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent as h_2
import q71.a_2

class CommunityCreateSocialNameView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val binding: CommunityCreateSocialNameViewBinding =
        CommunityCreateSocialNameViewBinding.inflate(LayoutInflater.from(context), this, true)
    private var selected = false

    private var minLength = 0
    private var maxLength = 0

    init {
        e_2.afterTextChangeEvents(binding.nameEdit).observeOn(a_2.a()).subscribe({ event: h_2 ->
            // Spaces are stripped from the name as soon as they are typed
            if (event.editable().toString().contains(" ")) {
                val str: String =
                    event.editable().toString().replace(" ", "")
                // Rewriting the text raises a new event without spaces, and that pass updates the
                // counter. For example, "a b" becomes "ab", and the counter then shows the
                // getTextLength count of "ab". The cursor is moved to the end.
                binding.nameEdit.setText(str)
                binding.nameEdit.setSelection(str.length)
            } else {
                // Reached only for text without spaces, so the counter and the highlight are
                // updated only on that pass.
                val sLength = DeepLinkValidator.getTextLength(event.editable().toString())
                with(binding.nameNumCurrent) {
                    text = sLength.toString()
                    if (sLength > 0) {
                        setTextColorRes(SharedR.color.text_count_active)
                    } else {
                        setTextColorRes(SharedR.color.text_count_inactive)
                    }
                }
                showUnselected()
            }
        }) {
        }
        binding.nameShow.setOnDebouncedClick {
            // The fixed-text view is the one shown when setCommunityName is called with isCanEdit
            // false.
            ToastUtils.show(ResourceUtils.getString(SharedR.string.community_name_not_editable_tip))
        }
        // The defaults 30 and 300 apply until setLimits; maxLength reaches the field only through
        // the filter that setLimits installs.
        minLength = 30
        maxLength = 300
    }

    val communityName: String
        get() = binding.nameEdit.text.toString()

    private fun showUnselected() {
        if (selected) {
            selected = false
            binding.bgNameContainer.setBackgroundResource(R.drawable.bg_community_create_normal)
        }
    }

    /**
     * Compares String.length with minLength. On failure it shows the min-length tip formatted with
     * minLength and returns false; for example, 3 characters against a minimum of 5 returns false.
     */
    fun checkMinLength(): Boolean = communityName.length.let {
        (it >= minLength).apply {
            if (this == false) {
                ToastUtils.show(ResourceUtils.getFormatString(SharedR.string.input_min_length_tip, minLength))
            }
        }
    }

    fun setCommunityName(name: String?, isCanEdit: Boolean) {
        // Both views receive the same text, and only their visibility depends on isCanEdit;
        // setText also raises a change event that updates the counter.
        binding.nameEdit.setText(name ?: "")
        binding.nameShow.text = name ?: ""
        if (isCanEdit) {
            binding.nameEditContainer.visibility = View.VISIBLE
            binding.nameShow.visibility = View.GONE
        } else {
            binding.nameEditContainer.visibility = View.GONE
            binding.nameShow.visibility = View.VISIBLE
        }
    }

    fun setLimits(minLength: Int, maxLength: Int) {
        this.minLength = minLength
        this.maxLength = maxLength
        // Rejects emoji, line breaks and special characters in the name
        val regexEmoji = "[\\uD83C-\\uDBFF\\uDC00-\\uDFFF]+"
        // This part and specialRegEx start with "|", so joining them to regexEmoji forms one
        // alternation pattern.
        val regexReturn = "|(\r|\n)"
        val specialRegEx =
            "|[`~!@#\$%^&*()+=|{}':;',\\\\[\\\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]"
        val regexEx = regexEmoji + regexReturn + specialRegEx
        // Replaces all earlier filters. The first filter carries maxLength, and its callback shows
        // the max-length tip. The regex filter gets regexEx, and its callback shows the
        // invalid-character tip.
        binding.nameEdit.filters = arrayOf(
            BucketViewModel(maxLength) { length ->
                ToastUtils.showRes(SharedR.string.input_max_length_tip)
            },
            RegexInputFilter(regexEx) {
                ToastUtils.showRes(SharedR.string.input_invalid_char_tip)
            })
        // Only the max label changes here; the current count keeps the value set by the last text
        // event.
        binding.nameNumMax.text = maxLength.toString()
    }

    fun showSelected() {
        selected = true
        binding.bgNameContainer.setBackgroundResource(R.drawable.bg_community_create_selected)
    }
}
