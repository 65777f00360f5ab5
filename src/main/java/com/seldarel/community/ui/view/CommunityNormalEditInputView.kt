/*
 * Wraps a text field for an application reason and adds a live character counter and minimum and
 * maximum length rules. An Rx subscription made in init reacts to each text change: it updates the
 * counter and its color and clears any highlight. The subscription is disposed when the view is
 * detached from its window. setLengthLimits installs a filter for the maximum and shows that
 * maximum in the layout. isReasonLengthValid checks the minimum when called and shows a toast if
 * the check fails.
 */
package com.seldarel.community.ui.view

import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.seldarel.community.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.setGone
import com.lorrenia.quasato.core.toolkit.ext.setTextColorRes
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import com.lorrenia.quasato.core.toolkit.ext.textLength
import com.lorrenia.quasato.shared.resource.R.color
import com.lorrenia.quasato.shared.resource.R.string
import databinding.CommunityNormalEditInputBinding
import filter.LengthLimitFilter
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class CommunityNormalEditInputView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attributeSet, defStyleAttr) {
    private val binding =
        CommunityNormalEditInputBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * The defaults of 30 and 300 apply until setLengthLimits is called, and this class sets no
     * input filter before then.
     */
    private var minLength = 30
    private var maxLength = 300
    private var isHighlighted = false
    private var disposable: Disposable? = null

    init {
        // Counter updates run on the main thread, and the error callback does nothing.
        disposable = RxTextView.afterTextChangeEvents(binding.reasonEdit)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ updateReasonCount(it.editable()!!) }, { })
    }

    /**
     * Gives an empty string when the field has no text.
     */
    fun getApplyReason(): String = binding.reasonEdit.text?.toString() ?: ""

    fun setApplyReason(reason: String?) {
        binding.reasonEdit.setText(reason ?: "")
    }

    /**
     * Returns false and shows a toast with the minimum when the reason is too short; for example,
     * 12 characters against the default 30 fail.
     */
    fun isReasonLengthValid(): Boolean {
        val isValid = getApplyReason().length >= minLength
        if (!isValid) {
            ToastUtils.showText(ResourceUtils.getString(string.reason_min_length_tip, minLength.toString()))
        }
        return isValid
    }

    /**
     * Replaces all existing input filters with a single LengthLimitFilter, whose callback shows
     * the max-length toast.
     */
    fun setLengthLimits(minLength: Int, maxLength: Int) {
        this.minLength = minLength
        this.maxLength = maxLength
        binding.reasonEdit.filters = arrayOf(
            LengthLimitFilter(maxLength) {
                showMaxLengthToast(it)
            }
        )
        binding.reasonNumMax.setText(maxLength.toString())
    }

    /**
     * A null or empty description hides its view, and a null or empty hint leaves the current hint
     * in place.
     */
    fun setInputTexts(inputDesc: String?, editDesc: String?, editHint: String?) {
        if (inputDesc.isNullOrEmpty()) {
            binding.txtInputDesc.setGone()
        } else {
            binding.txtInputDesc.text = inputDesc
            binding.txtInputDesc.setVisible()
        }

        if (editDesc.isNullOrEmpty()) {
            binding.reasonDesc.setGone()
        } else {
            binding.reasonDesc.text = editDesc
            binding.reasonEdit.setVisible()
        }

        if (!editHint.isNullOrEmpty()) {
            binding.reasonEdit.hint = editHint
        }
    }

    /**
     * The flag lets resetHighlight skip changing the background when nothing is highlighted. The
     * next text change clears the highlight through updateReasonCount.
     */
    fun highlightInput() {
        isHighlighted = true
        binding.reasonEditLayout.setBackgroundResource(R.drawable.bg_reason_edit_highlight)
    }

    fun resetHighlight() {
        if (isHighlighted) {
            isHighlighted = false
            binding.reasonEditLayout.setBackgroundResource(R.drawable.bg_reason_edit_normal)
        }
    }

    private fun updateReasonCount(editable: Editable) {
        // Counts with the textLength extension, and the counter color switches between the active
        // and empty colors at zero.
        val len = editable.toString().textLength()
        binding.reasonNumCurrent.text = len.toString()
        if (len > 0) {
            binding.reasonNumCurrent.setTextColorRes(color.reason_count_active)
        } else {
            binding.reasonNumCurrent.setTextColorRes(color.reason_count_empty)
        }
        resetHighlight()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Disposing here keeps the text subscription from outliving the attached view.
        disposable?.takeIf { !it.isDisposed }?.dispose()
    }

    companion object {
        private fun showMaxLengthToast(maxLength: Int) {
            ToastUtils.showRes(string.reason_max_length_tip)
        }
    }
}
