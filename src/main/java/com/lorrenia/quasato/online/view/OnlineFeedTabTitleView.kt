/*
 * Title row for a feed tab: a title and an optional "more" label, both read from XML attributes
 * and settable later, with a click hook on the "more" label.
 */
package com.lorrenia.quasato.online.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.view.isVisible
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.onlinelib.R
import databinding.OnlineFeedTabTitleBinding

class OnlineFeedTabTitleView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val binding = OnlineFeedTabTitleBinding.inflate(LayoutInflater.from(context), this)

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.p)

        // A missing title attribute falls back to empty text; a missing more attribute hides the
        // label through setMoreText.
        setTitle(a.getText(R.styleable.p_r) ?: "")
        setMoreText(a.getText(R.styleable.p_q))

        a.recycle()

        gravity = Gravity.CENTER_VERTICAL
        // Only the left and right padding is forced to 14dp; top and bottom keep their values from
        // XML.
        14.dpToPx().let {
            setPadding(it, paddingTop, it, paddingBottom)
        }
    }

    fun setMoreClickListener(listener: OnClickListener?) {
        binding.tvRecommendMore.setOnClickListener(listener)
    }

    fun setMoreText(value: CharSequence?) {
        binding.tvRecommendMore.text = value ?: ""
        binding.tvRecommendMore.isVisible = !(value.isNullOrEmpty())
    }

    fun setTitle(value: CharSequence?) {
        binding.tvTitle.text = value ?: ""
    }
}
