/*
 * A loading indicator inflated from a view binding, with setters for its text label and its
 * progress bar.
 */
package com.lorrenia.quasato.shared.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import databinding.ViewPageLoadingBinding

class PageLoadingView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = ViewPageLoadingBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    fun setLoadingText(text: String?) {
        // Null or empty text hides the label rather than leaving a blank line. The text is still
        // assigned either way.
        if (text.isNullOrEmpty()) {
            binding.loadingText.visibility = View.GONE
        } else {
            binding.loadingText.visibility = View.VISIBLE
        }
        binding.loadingText.text = text
    }

    fun setLoadingTextColor(color: Int) {
        binding.loadingText.setTextColor(color)
    }

    fun setLoadingTextSize(size: Float) {
        // The value is taken in scaled pixels (sp), as with TextView.setTextSize(float).
        binding.loadingText.textSize = size
    }

    fun setProgress(progress: Int) {
        binding.progressBar.updateProgress(progress, true)
    }
}
